/*
 * Wraps a string flow so that collecting it yields decoded AddToFavoritesRequest values, one for
 * each source emission.
 */
package com.calvera.app.doc.viewer

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DocViewModelAddToFavoritesRequestFlow(
    private val source: Flow<String?>,
) : Flow<AddToFavoritesRequest?> {
    override suspend fun collect(collector: FlowCollector<AddToFavoritesRequest?>) {
        source.collect(DocViewModelAddToFavoritesRequestCollector(collector))
    }
}
