/*
 * Turns the loader's callback-based push registration into a suspending call: get reports the
 * session key to the event listener, then waits until SubscribeCallback resumes with the
 * subscription or the loader's error.
 */
package com.calvera.onlinex.api

import com.calvera.app.retrofit.api.DocumentApi
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.retrofit.loader.ResultSubscriber
import com.calvera.online.retrofit.model.PushServiceProviderId
import com.calvera.online.retrofit.model.PushSubscription
import com.calvera.online.retrofit.model.ViewPushSubscription200Response
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

class ApiPushServiceSubscribe(private val contentLoader: DocumentLoader) {
    suspend fun get(
        token: String,
        id: PushServiceProviderId
    ): Result<PushSubscription> {
        contentLoader.eventListener?.onMessage("server_url", DocumentApi.getSessionKey())

        // No cancellation handler is installed, so the registration continues after cancellation,
        // and kotlinx.coroutines ignores any later resume.
        return suspendCancellableCoroutine { continuation ->
            contentLoader.registerPush(token, id, SubscribeCallback(continuation))
        }
    }

    private inner class SubscribeCallback(val continuation: CancellableContinuation<Result<PushSubscription>>) :
        ResultSubscriber<ViewPushSubscription200Response>() {
        override fun onSuccess(payload: ViewPushSubscription200Response) = continuation.resume(
            kotlin.runCatching {
                // If the response has null data, the result is a failed Result holding the
                // NullPointerException from !!, and nothing is thrown inside the callback.
                payload.data!!
            }
        )

        override fun onError(throwable: Throwable) {
            contentLoader.eventListener?.onFailure(throwable)
            continuation.resume(Result.failure(throwable))
        }
    }
}
