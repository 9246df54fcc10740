/*
 * Starts a download of the current document, recording its base, number and actualize flag as
 * custom keys first, then sends Event.Started only when the online result is LimitReached.
 */
package com.calvera.app.doc.viewer

import app.search.ExportResult
import com.calvera.app.doc.viewer.data.Event
import com.calvera.app.util.setCustomKey

internal class DocDownloader(
    private val state: DocState,
    private val model: DocViewModel
) {
    suspend fun download() {
        // The cast throws ClassCastException when state is not a DocStateHolder.
        val docInfo = (state as DocState.DocStateHolder).docInfoDao
        setCustomKey("download_base", docInfo.base)
        setCustomKey("download_docNumber", docInfo.docNumber)
        setCustomKey("download_actualize", docInfo.isLedSameAsDocNumber)

        if (model.online.downloadDoc(
                docInfo.base,
                docInfo.docNumber,
                docInfo.header,
                docInfo.dtil,
                docInfo.currentEditionKind.orEmpty(),
                docInfo.isLedSameAsDocNumber
            ) == ExportResult.LimitReached
        ) {
            model.eventChannel.send(Event.Started)
        }
    }
}
