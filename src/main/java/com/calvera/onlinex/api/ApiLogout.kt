/*
 * Exposes the DocumentLoader's server-status fetch as a suspending logout that yields
 * Result<Unit>. LogoutCallback resumes the suspended coroutine with either success or the
 * unchanged error.
 */
package com.calvera.onlinex.api

import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.retrofit.loader.ResultSubscriber
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class ApiLogout(
    private val contentLoader: DocumentLoader
) {
    /**
     * Turns the callback-based fetchServerStatus into a suspend call. Errors arrive as Result.failure
     * rather than as exceptions.
     */
    suspend fun logout(): Result<Unit> = suspendCancellableCoroutine { continuation ->
        contentLoader.fetchServerStatus(LogoutCallback(continuation))
    }

    /**
     * This is a nested class rather than inner because it needs no state from ApiLogout, only the
     * continuation.
     */
    private class LogoutCallback(
        private val continuation: CancellableContinuation<Result<Unit>>,
    ) : ResultSubscriber<Boolean>() {

        /**
         * The returned Boolean is discarded, so a false value is still reported as success.
         */
        override fun onSuccess(result: Boolean) {
            continuation.resume(Result.success(Unit))
        }

        override fun onError(throwable: Throwable) {
            continuation.resume(Result.failure(throwable))
        }
    }
}
