/*
 * Wraps a flow of JSON strings so that collectors receive a decoded ControlChanges, or null, for
 * each source value.
 */
package com.calvera.app.doc.viewer

import com.calvera.onlinex.model.ControlChanges
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DocViewModelControlChangesFlow(
    private val source: Flow<String?>,
) : Flow<ControlChanges?> {
    override suspend fun collect(collector: FlowCollector<ControlChanges?>) {
        source.collect(DocViewModelControlChangesCollector(collector))
    }
}
