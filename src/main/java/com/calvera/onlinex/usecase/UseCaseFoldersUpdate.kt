/*
 * Renames a folder on the server and, only if that succeeds, renames it in the local database. A
 * folder absent locally fails at once without an API call; a null name falls back to a default
 * title chosen by the folder's type. An HTTP error queues a folder sync.
 */
package com.calvera.onlinex.usecase

import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.app.storage.bookmarks.FoldersItemDb
import com.calvera.onlinex.api.ApiFolders
import com.calvera.onlinex.service.SyncFavoritesService
import kotlinx.coroutines.flow.first
import retrofit2.HttpException

internal class UseCaseFoldersUpdate(
  private val bookmarksDao: BookmarksDao,
  private val syncFavoritesService: SyncFavoritesService
) {

  suspend fun updateFolder(
    dirId: String,
    dirName: String?,
    api: ApiFolders
  ): Result<Boolean> {
    val title = bookmarksDao.observeFolderByPath(dirId).first()
      ?: return Result.failure(NullPointerException())

    val result = api.update(
      folderId = dirId,
      name = dirName ?: title.type.defaultTitle()
    )

    result.onSuccess {
      bookmarksDao.updateBookmarkPath(dirId, dirName ?: title.type.defaultTitle())
    }

    // Only HTTP errors queue a sync; other failures are returned as is.
    if (result.exceptionOrNull() is HttpException) {
      syncAfterUpdate()
    }

    return result
  }

  private fun FoldersItemDb.Type.defaultTitle(): String = when (this) {
    FoldersItemDb.Type.FOLDER -> "Новая папка"
    FoldersItemDb.Type.GROUP -> "Новая группа папок"
  }

  private fun syncAfterUpdate() {
    syncFavoritesService.enqueueSyncFolders("UseCaseFoldersUpdate")
  }

  companion object

}
