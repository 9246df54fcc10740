/*
 * Renames a stored bookmark folder after first confirming locally that id is a FOLDER. The server
 * is asked next, and the local name changes only once that call succeeds. A missing or non-folder
 * item returns a failure holding NullPointerException without contacting the server. Otherwise the
 * server Result is returned unchanged, and an HttpException failure queues a folders sync.
 */
package com.calvera.onlinex.usecase

import com.calvera.app.storage.bookmarks.BookmarkSyncedItemDb
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.onlinex.api.ApiBookmarksSync
import com.calvera.onlinex.service.SyncFavoritesService
import kotlinx.coroutines.flow.first
import retrofit2.HttpException

class UseCaseBookmarksRenameFolder(
    private val bookmarksDao: BookmarksDao,
    private val syncFavoritesService: SyncFavoritesService,
) {
    private fun reportHttpError() {
        syncFavoritesService.enqueueSyncFolders("UseCaseBookmarksUpdate")
    }

    suspend operator fun invoke(id: String, name: String, sync: ApiBookmarksSync): Result<Boolean> {
        bookmarksDao
            .observeItemsByName(id)
            .first()
            ?.takeIf { it.type == BookmarkSyncedItemDb.Type.FOLDER }
            ?: return Result.failure(NullPointerException())
        return sync.updateFolder(id, name).apply {
            if (isSuccess) {
                bookmarksDao.updateFolderName(id, name)
            }
            exceptionOrNull()?.let {
                if (it is HttpException) reportHttpError()
            }
        }
    }
}
