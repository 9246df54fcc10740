/*
 * Turns callback-based DocumentLoader calls for bookmarks and folders into suspend functions. Each
 * method suspends the caller and hands its arguments, plus a one-off ResultSubscriber, to a single
 * loader call. It then resumes with Result.success or Result.failure, so loader errors come back
 * as values rather than being thrown. The methods share no state besides the loader and need no
 * particular order of calls.
 */
package com.calvera.onlinex.api

import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.retrofit.loader.ResultSubscriber
import com.calvera.online.retrofit.model.BookmarksAddBookmark
import com.calvera.online.retrofit.model.BookmarksAddFolder
import java.time.OffsetDateTime
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Holds only the injected loader, and each method sends exactly one request to it.
 */
class ApiBookmarksSync(
    private val contentLoader: DocumentLoader
) {
    /**
     * Suspends until the loader reports the new bookmark, passing every argument through
     * unchanged, nulls included, apart from the reordering noted below.
     */
    suspend fun addBookmark(
        folderId: String?,
        time: OffsetDateTime?,
        base: String?,
        docNumber: Int,
        docName: String?,
        label: Int?,
        offset: Int?,
        isBookmark: Boolean?,
        bookmarkName: String?
    ): Result<BookmarksAddBookmark> = suspendCancellableCoroutine<Result<BookmarksAddBookmark>> { cont ->
        // The loader expects the name before the base.
        contentLoader.fetchByTime(
            folderId,
            time,
            docName,
            base,
            docNumber,
            label,
            offset,
            isBookmark,
            bookmarkName,
            object : ResultSubscriber<BookmarksAddBookmark>() {
                override fun onSuccess(t: BookmarksAddBookmark) {
                    cont.resume(Result.success(t))
                }

                // Callers must inspect the returned Result, and the subscriber must report only
                // once, since resuming the same continuation twice throws IllegalStateException.
                override fun onError(throwable: Throwable) {
                    cont.resume(Result.failure(throwable))
                }
            })
    }

    /**
     * Creates a folder through loadZone and yields the loader's folder model.
     */
    suspend fun addFolder(folderId: String?, folderName: String?): Result<BookmarksAddFolder> =
        suspendCancellableCoroutine { cont ->
            contentLoader.loadZone(
                folderId,
                folderName,
                object : ResultSubscriber<BookmarksAddFolder>() {
                    override fun onSuccess(t: BookmarksAddFolder) {
                        cont.resume(Result.success(t))
                    }

                    override fun onError(throwable: Throwable) {
                        cont.resume(Result.failure(throwable))
                    }
                })
        }

    /**
     * The loader takes the flag as an integer, so verticalRise true is sent as 1 and false as 0.
     */
    suspend fun updateBookmark(
        bookmarkId: String?,
        bookmarkName: String?,
        verticalRise: Boolean,
        caretEndPos: String?
    ): Result<Boolean> = suspendCancellableCoroutine { cont ->
        contentLoader.fetchEntry(
            bookmarkId, bookmarkName, if (verticalRise) 1 else 0, caretEndPos,
            object : ResultSubscriber<Boolean>() {
                override fun onSuccess(data: Boolean) {
                    cont.resume(Result.success(data))
                }

                override fun onError(throwable: Throwable) {
                    cont.resume(Result.failure(throwable))
                }
            })
    }

    /**
     * Works the same way as updateBookmark but converts no values: both strings go to fetchRecord
     * unchanged.
     */
    suspend fun updateFolder(bookmarkId: String?, folderName: String?): Result<Boolean> =
        suspendCancellableCoroutine { cont ->
            contentLoader.fetchRecord(bookmarkId, folderName, object : ResultSubscriber<Boolean>() {
                override fun onSuccess(data: Boolean) {
                    cont.resume(Result.success(data))
                }

                override fun onError(throwable: Throwable) {
                    cont.resume(Result.failure(throwable))
                }
            })
        }

    /**
     * Sends only the id to fetchSummary, and a null id is passed through as is.
     */
    suspend fun delete(id: String?): Result<Boolean> = suspendCancellableCoroutine { cont ->
        contentLoader.fetchSummary(id, object : ResultSubscriber<Boolean>() {
            override fun onSuccess(data: Boolean) {
                cont.resume(Result.success(data))
            }

            override fun onError(throwable: Throwable) {
                cont.resume(Result.failure(throwable))
            }
        })
    }
}
