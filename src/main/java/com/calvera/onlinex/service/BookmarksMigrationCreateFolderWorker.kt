/*
 * Worker that creates a bookmarks folder through DocumentApi.fetchAttribute and outputs its id
 * under "folderId". Any failure is reported to the optional listener if one is present. The work
 * is then retried while fewer than three runs have happened before this one. A failed run after
 * that returns failure.
 */
package com.calvera.onlinex.service

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.WorkerParameters
import com.calvera.app.retrofit.api.DocumentApi
import com.calvera.app.retrofit.loader.DocumentLoader
import java.util.Optional
import com.calvera.online.retrofit.model.BookmarksAddFolder
import io.reactivex.Observable
import kotlinx.coroutines.rx2.awaitFirst

class BookmarksMigrationCreateFolderWorker(
    context: Context,
    params: WorkerParameters,
    private val exceptionHandler: Optional<DocumentLoader.EventListener>
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        val dataBuilder = Data.Builder()

        return runCatching {
            (DocumentApi.fetchAttribute(null, "Избранное из мобильного приложения") as Observable<BookmarksAddFolder>).awaitFirst()
        }
            .onFailure { e ->
                exceptionHandler.ifPresent { i -> i.onFailure(e) }
            }.map { attribute ->
                dataBuilder.putString("folderId", attribute.id)
                // The folder id is handed to later work through the output Data.
                Result.success(dataBuilder.build())
            }.getOrElse { _ ->
                // Give up once the folder creation has been attempted this many times
                val maxAttempts = 3
                // runAttemptCount is 0 on the first run, so failures on runs 0, 1 and 2 retry, and
                // a failure on run 3 (the fourth run) gives up.
                if (runAttemptCount >= maxAttempts) {
                    Result.failure()
                } else {
                    Result.retry()
                }
            }
    }

    companion object {
        /**
         * Simply calls the handler with the value and returns its result, so Java callers can use
         * it as a static method.
         */
        @JvmStatic
        fun notifyConsumer(handler: (Any?) -> Unit, value: Any?) = handler(value)
    }
}
