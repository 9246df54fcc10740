/*
 * Edits a stored bookmark's title, useTitle flag and comment, checking first that id names a
 * BOOKMARK item in the local database. The server update runs next, and the local row is updated
 * only if it succeeds, so a failed call leaves local data untouched. A missing or non-bookmark
 * item fails with NullPointerException before any server call. An HttpException failure queues a
 * folders sync, and the server Result is returned as is.
 */
package com.calvera.onlinex.usecase

import com.calvera.app.storage.bookmarks.BookmarkSyncedItemDb
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.onlinex.api.ApiBookmarksSync
import com.calvera.onlinex.service.SyncFavoritesService
import kotlinx.coroutines.flow.first
import retrofit2.HttpException

class UseCaseBookmarksUpdateBookmark(
    private val bookmarksDao: BookmarksDao,
    private val syncFavoritesService: SyncFavoritesService,
) {
    private fun reportHttpError() {
        syncFavoritesService.enqueueSyncFolders("UseCaseBookmarksUpdate")
    }

    suspend operator fun invoke(
        id: String, title: String, useTitle: Boolean, comment: String,
        sync: ApiBookmarksSync,
    ): Result<Boolean> {
        bookmarksDao
            .observeItemsByName(id)
            .first()
            ?.takeIf { it.type == BookmarkSyncedItemDb.Type.BOOKMARK }
            ?: return Result.failure(NullPointerException())
        return sync.updateBookmark(id, title, useTitle, comment).apply {
            if (isSuccess) {
                bookmarksDao.updateItemStatus(id, title, useTitle, comment)
            }
            exceptionOrNull()?.let {
                if (it is HttpException) reportHttpError()
            }
        }
    }
}
