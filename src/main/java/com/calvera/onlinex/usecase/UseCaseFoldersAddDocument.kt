/*
 * Adds a document to a folder through the folders API after checking locally that the folder path
 * exists and is not a group. Each outcome is returned as a SyncResult instead of being thrown. A
 * thrown HttpException also enqueues a folder sync, and a cancellation is rethrown.
 */
package com.calvera.onlinex.usecase

import app.search.SyncResult
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.app.storage.bookmarks.FoldersItemDb
import com.calvera.onlinex.api.ApiFolders
import com.calvera.onlinex.service.SyncFavoritesService
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.first
import retrofit2.HttpException

internal class UseCaseFoldersAddDocument constructor(
    private val bookmarksDao: BookmarksDao,
    private val syncFavoritesService: SyncFavoritesService,
) {
    private fun requestFoldersUpdate() {
        syncFavoritesService.enqueueSyncFolders("UseCaseFoldersUpdate")
    }

    suspend fun addDocument(
        path: String,
        docId: String,
        position: Int,
        folders: ApiFolders
    ): SyncResult { return try {
        // Takes the DAO flow's current value; null means no folder is stored at this path.
        val folder = bookmarksDao.observeFolderByPath(path).first()
            ?: return SyncResult.Error(SyncResult.ErrorReason.FolderNotFound)

        if (folder.type == FoldersItemDb.Type.GROUP) {
            return SyncResult.Error(SyncResult.ErrorReason.FolderIsGroup)
        }

        // A failed Result is mapped to an error without enqueueing a sync; only a thrown
        // HttpException does that.
        folders.addDoc(path, docId, position).fold(
            onSuccess = { SyncResult.AddedResult.AddedDocument },
            onFailure = { SyncResult.Error(SyncResult.ErrorReason.UnknownReason(it)) }
        )
    } catch (e: Throwable) {
        if (e is HttpException) {
            requestFoldersUpdate()
        }
        // Rethrown so coroutine cancellation propagates instead of being reported as an unknown
        // error.
        if (e is CancellationException) throw e

        SyncResult.Error(SyncResult.ErrorReason.UnknownReason(e))
    } }
}
