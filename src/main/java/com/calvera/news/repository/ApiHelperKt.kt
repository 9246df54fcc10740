/*
 * Runs a Retrofit call on the IO dispatcher and wraps the outcome in a Result. Only a successful
 * status with a non-null body succeeds; any other response becomes a failed HttpException.
 */
package com.calvera.news.repository

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Response

// Failures are returned as a Result; cancellation is rethrown so it still propagates.
internal suspend fun <T> request(call: suspend () -> Response<T>): Result<T> = runCatching {
    withContext(Dispatchers.IO) {
        val response = call()
        if (response.isSuccessful) {
            // A success status with a null body still fails, so callers never receive a null T.
            response.body()
                ?: throw HttpException(response)
        } else throw HttpException(response)
    }
}.also { result ->
    val e = result.exceptionOrNull()
    if (e is CancellationException) throw e
}
