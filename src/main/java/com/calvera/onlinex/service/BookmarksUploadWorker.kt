/*
 * Performs one bookmark upload from its input data by calling DocumentApi.createBookmark and
 * waiting for its first emission. A missing folderId, base or docNum fails the work at once. Any
 * thrown error goes to the optional listener and is retried a limited number of times before the
 * work fails.
 */
package com.calvera.onlinex.service

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.calvera.app.retrofit.api.DocumentApi
import com.calvera.app.retrofit.loader.DocumentLoader

import java.util.Optional

import kotlinx.coroutines.rx2.awaitFirst

class BookmarksUploadWorker(
    context: Context, params: WorkerParameters,
    private val exceptionHandler: Optional<DocumentLoader.EventListener>
) : CoroutineWorker(context, params) {
    override suspend fun doWork(): Result {
        val attempt = runAttemptCount
        val folderId = inputData.getString("folderId")
        val base = inputData.getString("base")
        val docNum = inputData.getString("docNum")
        val name = inputData.getString("name")
        val label = inputData.getString("label")
        // A missing offset reads as 0, and 0 is later sent as null, so both mean no offset.
        val offset = inputData.getInt("offset", 0)
        val actualize = inputData.getBoolean("actualize", false)

        if (folderId == null || base == null || docNum == null) {
            return Result.failure()
        }

        // docNum and label are parsed inside runCatching, so a non-numeric value counts as an
        // error and is retried like a network failure.
        val err = runCatching {
            DocumentApi.createBookmark(
                folderId,
                name,
                base,
                docNum.toInt(),
                null,
                label?.toInt(),
                offset.takeUnless { it == 0 },
                actualize,
                null
            ).awaitFirst()
        }.exceptionOrNull()

        if (err != null) {
            exceptionHandler.ifPresent {
                it.onFailure(err)
            }

            // runAttemptCount starts at 0, so runs 0, 1 and 2 retry and the fourth run fails for
            // good.
            return when (attempt < 3) {
                true -> Result.retry()
                false -> Result.failure()
            }
        }

        return Result.success()
    }

    companion object {
        @JvmStatic
        fun emit(handler: (Any?) -> Unit, value: Any?) = handler(value)
    }
}
