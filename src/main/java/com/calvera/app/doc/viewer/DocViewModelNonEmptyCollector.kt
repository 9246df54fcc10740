/*
 * Maps each emitted download-info list to true when it has at least one item, and to false for
 * null or empty.
 */
package com.calvera.app.doc.viewer

import app.search.DocDownloadInfo
import kotlinx.coroutines.flow.FlowCollector

internal class DocViewModelNonEmptyCollector(
    private val downstream: FlowCollector<Boolean>
) : FlowCollector<List<DocDownloadInfo>?> {
    override suspend fun emit(value: List<DocDownloadInfo>?) {
        downstream.emit(!value.isNullOrEmpty())
    }
}
