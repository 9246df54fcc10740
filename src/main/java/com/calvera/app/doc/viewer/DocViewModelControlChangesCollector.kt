/*
 * Turns each upstream JSON string into a ControlChanges and emits it to the wrapped collector.
 * Null passes through as null, and malformed JSON makes emit throw.
 */
package com.calvera.app.doc.viewer

import com.calvera.onlinex.model.ControlChanges
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json

class DocViewModelControlChangesCollector(
    private val collector: FlowCollector<ControlChanges?>,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        collector.emit(
            value?.let { v ->
                Json.decodeFromString<ControlChanges>(v)
            }
        )
    }
}
