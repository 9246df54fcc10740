/*
 * Emits the docInfoDao of each DocStateHolder state and emits null for any other DocState, because
 * let runs even when the safe cast fails.
 */
package com.calvera.app.doc.viewer

import com.calvera.app.daos.DocInfoDao
import kotlinx.coroutines.flow.FlowCollector

class DocViewModelDaoCollector(
    private val collector: FlowCollector<DocInfoDao?>,
) : FlowCollector<DocState> {
    override suspend fun emit(value: DocState) {
        (value as? DocState.DocStateHolder)?.docInfoDao.let { dao ->
            collector.emit(dao)
        }
    }
}
