/*
 * Emits every download info from the online flow for the DAO's document, or a single null when the
 * DAO is null or no flow is returned.
 */
package com.calvera.app.doc.viewer

import app.search.DocDownloadInfo
import com.calvera.app.daos.DocInfoDao
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf

internal class DocViewModelFlatMapper(
    private val model: DocViewModel
) {
    suspend fun invoke(
        collector: FlowCollector<DocDownloadInfo?>,
        dao: DocInfoDao?
    ) {
        val flow = if (dao != null) {
            val flow = model.online.docDownloadInfoFlow(
                dao.base,
                dao.docNumber,
                dao.isLedSameAsDocNumber
            )
            if (flow != null) flow else flowOf(null)
        } else {
            flowOf(null)
        }
        // emitAll suspends until the chosen flow completes.
        collector.emitAll(flow)
    }
}
