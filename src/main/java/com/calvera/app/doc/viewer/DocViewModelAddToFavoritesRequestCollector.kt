/*
 * Decodes each incoming JSON string into an AddToFavoritesRequest and passes it downstream. A null
 * string is passed on as null, without decoding.
 */
package com.calvera.app.doc.viewer

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.json.Json

class DocViewModelAddToFavoritesRequestCollector(
    private val collector: FlowCollector<AddToFavoritesRequest?>,
) : FlowCollector<String?> {
    override suspend fun emit(value: String?) {
        collector.emit(
            value?.let { v ->
                Json.decodeFromString<AddToFavoritesRequest>(v)
            }
        )
    }
}
