/*
 * Creates a bookmark folder on the server and mirrors it into the local bookmarks database,
 * returning an AddToOfflineResult. When a parent is given, it is first checked against the stored
 * items. The api call runs next, and only on success is a FOLDER row inserted with a rewritten
 * query url. A missing or non-folder parent gives Forbidden, and other failures give
 * UnknownReason. An HttpException thrown during the work also queues a bookmarks sync.
 */
package com.calvera.onlinex.usecase

import app.html.rewriteUrl
import app.search.AddToOfflineResult
import app.search.AddToOfflineResult.ErrorReason.Forbidden
import app.search.AddToOfflineResult.ErrorReason.UnknownReason
import com.calvera.app.storage.bookmarks.BookmarkSyncedItemDb
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.onlinex.api.ApiBookmarksSync
import com.calvera.onlinex.service.SyncFavoritesService
import java.time.OffsetDateTime
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.first
import retrofit2.HttpException

class UseCaseBookmarksAddFolder(
    private val bookmarksDao: BookmarksDao,
    private val syncFavoritesService: SyncFavoritesService,
) {

    /**
     * Queues a bookmarks sync through the service, tagged with a fixed caller string.
     */
    private fun reportHttpError() {
        syncFavoritesService.enqueueSyncBookmarks("UseCaseBookmarksUpdate")
    }

    suspend operator fun invoke(
        name: String, parentId: String?, sync: ApiBookmarksSync
    ): AddToOfflineResult {
        return try {
            // A given parent must be an existing folder.
            if (parentId != null && parentId != "") {
                bookmarksDao
                    .observeItemsByName(parentId)
                    .first()
                    ?.takeIf { it.type == BookmarkSyncedItemDb.Type.FOLDER }
                    ?: return AddToOfflineResult.ErrorResult(Forbidden)
            }
            sync.addFolder(parentId, name).apply {
                if (isSuccess) {
                    val folder = this.getOrThrow()
                    val url =
                        "../cgi/online.cgi?req=query&mode=folder&folderid=${folder.id}".rewriteUrl()
                    bookmarksDao.insertBookmarkSyncItems(
                        listOf(
                            BookmarkSyncedItemDb(
                                id = folder.id,
                                type = BookmarkSyncedItemDb.Type.FOLDER,
                                nullableTime = OffsetDateTime.now(),
                                parentId = parentId,
                                null, null, null, null, null, null, null,
                                name = name,
                                url = url,
                                null, null, null,
                            )
                        )
                    )
                }
                // A failure held inside the Result returns UnknownReason without queuing a sync,
                // since only thrown exceptions reach the catch below.
                exceptionOrNull()
                    ?.let { return AddToOfflineResult.ErrorResult(UnknownReason(it)) }
            }
            AddToOfflineResult.AddState.Added
        } catch (e: Throwable) {
            if (e is HttpException) reportHttpError()
            // Cancellation is rethrown after the HttpException check so the coroutine still stops
            // instead of being reported as an error result.
            if (e is CancellationException) throw e
            AddToOfflineResult.ErrorResult(UnknownReason(e))
        }
    }
}
