/*
 * Swaps the activity's document-info state for a Substitute that carries the given document info
 * and keeps any known document name.
 */
package com.calvera.app.doc.viewer

import com.calvera.app.daos.DocInfoDao
import kotlinx.coroutines.flow.updateAndGet

internal suspend fun DocViewerActivity.substituteDocInfo(docInfo: DocInfoDao) {
    viewModel.docInfoState().updateAndGet {
        // Only a DocStateHolder supplies a name; any other current state gives a null name.
        val docName = if (it is DocState.DocStateHolder) it.docName else null
        DocState.Substitute(docInfo, docName)
    }
}
