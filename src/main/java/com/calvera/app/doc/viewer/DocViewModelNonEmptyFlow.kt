/*
 * Exposes a Boolean flow telling whether each upstream download-info list is non-empty, collecting
 * upstream anew for every downstream collector.
 */
package com.calvera.app.doc.viewer

import kotlinx.coroutines.flow.Flow
import app.search.DocDownloadInfo
import kotlinx.coroutines.flow.FlowCollector

internal class DocViewModelNonEmptyFlow(
    private val upstream: Flow<List<DocDownloadInfo>?>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(DocViewModelNonEmptyCollector(collector))
    }
}
