/*
 * Fetches the push subscription state for a provider id through the DocumentLoader's updatePush
 * call. The call suspends until PushSubscriptionCallback resumes it. The callback unwraps the
 * response's data into Result<PushSubscription>, and every error is returned as Result.failure.
 */
package com.calvera.onlinex.api

import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.retrofit.loader.ResultSubscriber
import com.calvera.online.retrofit.model.PushSubscription
import com.calvera.online.retrofit.model.PushServiceProviderId
import com.calvera.online.retrofit.model.ViewPushSubscription200Response
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class ApiPushServiceState (
    private val contentLoader: DocumentLoader
) {
    /**
     * Calls updatePush (the state request) and unwraps the response's data field.
     */
    suspend fun fetchPushSubscription(
        token: String?,
        id: PushServiceProviderId?
    ): Result<PushSubscription> = suspendCancellableCoroutine { continuation ->
        contentLoader.updatePush(token, id, PushSubscriptionCallback(continuation))
    }

    /**
     * The callback is typed to the whole response object, but only its data field reaches the
     * caller.
     */
    private class PushSubscriptionCallback(
        private val continuation: CancellableContinuation<Result<PushSubscription>>,
    ) : ResultSubscriber<ViewPushSubscription200Response>() {
        override fun onSuccess(result: ViewPushSubscription200Response) {
            // A null data field becomes Result.failure holding a NullPointerException, instead of
            // crashing inside the callback.
            val res = runCatching { result.data!! }
            continuation.resume(res)
        }

        override fun onError(throwable: Throwable) {
            continuation.resume(Result.failure(throwable))
        }
    }

}
