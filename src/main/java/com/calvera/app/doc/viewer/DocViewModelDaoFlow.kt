/*
 * Maps a DocState flow to a DocInfoDao flow by collecting the source through the collector that
 * pulls out the holder's dao.
 */
package com.calvera.app.doc.viewer

import com.calvera.app.daos.DocInfoDao
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class DocViewModelDaoFlow(
    private val source: Flow<DocState>,
) : Flow<DocInfoDao?> {
    override suspend fun collect(collector: FlowCollector<DocInfoDao?>) {
        source.collect(DocViewModelDaoCollector(collector))
    }
}
