/*
 * Refreshes stored bookmark roots from the document server in one batch. doWork reads the
 * bookmarks the repository holds now and flattens each into its root rows. It then sends one
 * request key per root in a single fetch and passes the rows and the response to update, which
 * writes a changed copy of every root that has a matching info item. Fetch or write errors end the
 * run with failure, but coroutine cancellation is rethrown.
 */
package com.calvera.onlinex.service

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.calvera.app.daos.DocItemDao
import com.calvera.app.daos.UpdateInfoDao
import com.calvera.app.retrofit.api.DocumentApi
import com.calvera.app.storage.bookmarks.BookmarkRootDb
import com.calvera.app.storage.bookmarks.BookmarkRootWithBookmarks
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.onlinex.api.BookmarksRepository
import com.calvera.onlinex.internal.toDocStatus
import com.calvera.onlinex.model.DocStatus
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.rx2.awaitFirst
import java.util.concurrent.CancellationException

class BookmarksWorker(
    context: Context,
    params: WorkerParameters,
    private val getBookmarks: BookmarksRepository,
    private val bookmarksDao: BookmarksDao,
) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result {
        // first() takes only the list the flow holds now and stops collecting, so the worker does
        // not wait for later changes.
        val bookmarks = getBookmarks.observeBookmarks().first()

        val requests = bookmarks.map { bookmark ->
            bookmark.toOnlineXDocItem()
        }.flatten()
        // With no roots there is nothing to ask the server, so the run counts as done without a
        // request.
        if (requests.isEmpty()) return Result.success()

        val updateInfo = try {
            // Each request key is "<base>_<docNum>_<1 if current edition, else 0>_"
            DocumentApi.fetchDocumentsInfo(
                requests
                    .map { "${it.base}_${it.docNum}_${if (it.isCurrentEdition()) "1" else "0"}_" }
            ).awaitFirst()
        } catch (t: Throwable) {
            Log.e("RefreshBookmarksWorker", "Fetch failed", t)
            // The error is logged first and then rethrown, so a stopped worker is cancelled rather
            // than reported as failed.
            if (t is CancellationException) throw t
            return Result.failure()
        }

        return update(requests, updateInfo)
    }

    // A bookmark on a non-current edition does not follow the document to a new number.
    private fun BookmarkRootDb.matches(info: UpdateInfoDao.UpdateInfoItemDao): Boolean =
        if (isCurrentEdition()) info.base == base && info.docNumber == docNum
        else if (info.newDocNumber != null) false
        else info.base == base && info.docNumber == docNum

    /**
     * The dtil string is looked up by enum name and falls back to none when unknown; only the two
     * listed statuses count as not current.
     */
    private fun BookmarkRootDb.isCurrentEdition() =
        (DocItemDao.DocTypeInList.entries.firstOrNull { it.name == dtil } ?: DocItemDao.DocTypeInList.none).toDocStatus() !in listOf(
            DocStatus.Недействующая_редакция,
            DocStatus.Редакция_с_изменениями_не_вступившими_в_силу,
        )

    private suspend fun update(bookmarks: List<BookmarkRootDb>, updateInfo: UpdateInfoDao): Result {
        try {
            bookmarks.forEach { bookmark ->
                val info = updateInfo.infos.firstOrNull { bookmark.matches(it) }
                if (info != null) {
                    val updatedBookmark = with(info) {
                        bookmark.copy(
                            docNum = newDocNumber ?: docNumber,
                            docNumOffline = newDocNumber ?: docNumber,
                            edBeginning = edDate,
                            header = header,
                            dtil = docType.name,
                            edType = type,
                            edition = redDate,
                        )
                    }
                    bookmarksDao.updateBookmarkRoot(updatedBookmark)
                }
            }
        } catch (t: Throwable) {
            Log.e("RefreshBookmarksWorker", "Update failed", t)
            // An exception stops the loop, so roots after the failing one stay unchanged, while
            // earlier updateBookmarkRoot calls have already run.
            if (t is CancellationException) throw t
            return Result.failure()
        }
        return Result.success()
    }

    companion object
}

/**
 * The documents a favourite stands for, as the update request checks them: its root.
 */
private fun BookmarkRootWithBookmarks.toOnlineXDocItem(): List<BookmarkRootDb> = listOf(docItem)
