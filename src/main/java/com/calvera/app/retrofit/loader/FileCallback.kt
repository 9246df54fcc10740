/*
 * Bridges ResultSubscriber callbacks to a coroutine: each callback resumes the held continuation
 * with a success or failure Result, which DocumentLoader.file awaits.
 */
package com.calvera.app.retrofit.loader

import com.calvera.app.daos.FileDao

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

class FileCallback(private val continuation: Continuation<Result<FileDao>>) :
    ResultSubscriber<FileDao>() {

    override fun onSuccess(t: FileDao) {
        continuation.resume(Result.success(t))
    }

    override fun onError(throwable: Throwable) {
        continuation.resume(Result.failure(throwable))
    }
}
