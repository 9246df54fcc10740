/*
 * Looks up the DstMapItem for a document paragraph through loadInfoSection and suspends until
 * NearestLabelCallback resumes. Both the found item and any error come back inside a Result
 * instead of being thrown.
 */
package com.calvera.onlinex.api

import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.retrofit.loader.ResultSubscriber
import com.calvera.onlinex.model.Position
import com.calvera.app.storage.dstmap.DstMapItem
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class ApiNearestLabelByPar(
    private val contentLoader: DocumentLoader
) {
    /**
     * The paragraph is sent as its toString() form, so that format is what the loader receives.
     */
    suspend fun getNearestLabel(
        token: String?,
        docAnchor: String?,
        paragraph: Position.Paragraph
    ): Result<DstMapItem> = suspendCancellableCoroutine { continuation ->
        contentLoader.loadInfoSection(
            token, docAnchor, paragraph.toString(), NearestLabelCallback(continuation)
        )
    }

    /**
     * The coroutine is resumed once per callback, with success or failure and no mapping of
     * errors.
     */
    private class NearestLabelCallback(
        private val continuation: CancellableContinuation<Result<DstMapItem>>,
    ) :
        ResultSubscriber<DstMapItem>() {

        override fun onSuccess(result: DstMapItem) {
            continuation.resume(Result.success(result))
        }

        override fun onError(throwable: Throwable) {
            continuation.resume(Result.failure(throwable))
        }
    }
}
