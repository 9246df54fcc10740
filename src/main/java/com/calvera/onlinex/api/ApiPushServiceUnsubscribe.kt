/*
 * Wraps push unregistration as a suspending call in the same way as subscription. The Boolean
 * payload is never read, so a false response still gives Result.success(Unit). Loader errors go to
 * the event listener and come back as a failed Result rather than being thrown.
 */
package com.calvera.onlinex.api

import com.calvera.app.retrofit.api.DocumentApi
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.retrofit.loader.ResultSubscriber
import com.calvera.online.retrofit.model.PushServiceProviderId
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class ApiPushServiceUnsubscribe(private val contentLoader: DocumentLoader) {
    suspend fun get(
        token: String,
        id: PushServiceProviderId
    ): Result<Unit> {
        contentLoader.eventListener?.onMessage("server_url", DocumentApi.getSessionKey())

        return suspendCancellableCoroutine { continuation ->
            contentLoader.unregisterPush(token, id, UnsubscribeCallback(continuation))
        }
    }

    private inner class UnsubscribeCallback(private val continuation: CancellableContinuation<Result<Unit>>) :
        ResultSubscriber<Boolean>() {
        override fun onSuccess(payload: Boolean) =
            continuation.resume(Result.success(Unit))

        /**
         * The listener is notified before the coroutine resumes, so it sees the error even if the
         * caller drops the Result.
         */
        override fun onError(throwable: Throwable) {
            contentLoader.eventListener?.onFailure(throwable)
            continuation.resume(Result.failure(throwable))
        }
    }
}
