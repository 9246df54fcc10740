/*
 * Turns the DocumentLoader's callback-based primary fetch into a suspending login that returns
 * Result<Unit> and never throws the request's error. login suspends until LoginCallback resumes it
 * exactly once. On success the Boolean is dropped, and on error the throwable goes through
 * mapError first.
 */
package com.calvera.onlinex.api

import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.retrofit.loader.ResultSubscriber
import com.calvera.onlinex.repository.TokenInvalidException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.HttpException
import kotlin.coroutines.resume

class ApiLogin(
    private val contentLoader: DocumentLoader,
) {
    /**
     * The token is passed on unchanged, including null. Any checking of it is left to
     * fetchPrimary.
     */
    suspend fun login(token: String?): Result<Unit> = suspendCancellableCoroutine { continuation ->
        contentLoader.fetchPrimary(token, LoginCallback(continuation))
    }

    // A 404 answer whose body is TOKEN_INVALID is reported as TokenInvalidException
    private fun mapError(throwable: Throwable): Result<Unit> {
        // A missing or empty error body does not equal the expected string. In that case the
        // original HttpException is kept.
        val error = if (throwable is HttpException && throwable.code() == 404 &&
            throwable.response()?.errorBody()?.string() == "TOKEN_INVALID"
        ) {
            TokenInvalidException()
        } else {
            throwable
        }
        return Result.failure(error)
    }

    /**
     * This is an inner class so that onError can reach the outer class's mapError.
     */
    private inner class LoginCallback(
        private val continuation: CancellableContinuation<Result<Unit>>,
    ) : ResultSubscriber<Boolean>() {
        /**
         * The Boolean is ignored, so a false result still counts as a successful login.
         */
        override fun onSuccess(result: Boolean) {
            continuation.resume(Result.success(Unit))
        }

        override fun onError(throwable: Throwable) {
            continuation.resume(mapError(throwable))
        }
    }
}
