/*
 * Creates a folder under an optional parent. When a parent id is given, the stored parent row must
 * exist and must not be of type FOLDER. The remote addFolder call then runs, and its returned id
 * is used to insert a matching local FOLDER row. That row's query URL is built from the id and
 * passed through rewriteUrl. Failures become SyncResult.Error, except cancellation, which is
 * rethrown; an HttpException also enqueues a folders sync.
 */
package com.calvera.onlinex.usecase

import app.html.rewriteUrl
import app.search.SyncResult
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.app.storage.bookmarks.FoldersItemDb
import com.calvera.onlinex.api.ApiFolders
import com.calvera.onlinex.service.SyncFavoritesService
import java.time.OffsetDateTime
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.first
import retrofit2.HttpException

internal class UseCaseFoldersAddFolder(
    private val bookmarksDao: BookmarksDao,
    private val syncFavoritesService: SyncFavoritesService,
) {
    private fun requestFoldersUpdate() {
        syncFavoritesService.enqueueSyncFolders("UseCaseFoldersUpdate")
    }

    suspend operator fun invoke(
        title: String,
        parentId: String?,
        folders: ApiFolders,
    ): SyncResult {
        try {
            // The parent is only checked when one is given
            if (parentId != null) {
                // Only the first value emitted by the flow is taken, so the check sees the stored
                // row at call time; a null row yields ParentNotFound.
                val parent = bookmarksDao.observeFolderByPath(parentId).first()
                    ?: return SyncResult.Error(SyncResult.ErrorReason.ParentNotFound)

                // Rejecting FOLDER parents means a folder can never be created directly inside
                // another folder.
                if (parent.type == FoldersItemDb.Type.FOLDER) {
                    return SyncResult.Error(SyncResult.ErrorReason.ParentIsFolder)
                }
            }

            // A failed Result returns UnknownReason from inside the lambda without reaching the
            // catch block, so no sync is enqueued in that case.
            val result = folders.addFolder(folderId = parentId, name = title)
                .getOrElse { return SyncResult.Error(SyncResult.ErrorReason.UnknownReason(it)) }
            // The URL embeds the server-assigned id, so it can only be built after addFolder
            // succeeds.
            val query = "../cgi/online.cgi?req=query&mode=folder&folderid=${result.id}"
            bookmarksDao.insertFolders(
                listOf(
                    FoldersItemDb(
                        result.id,
                        FoldersItemDb.Type.FOLDER,
                        OffsetDateTime.now(),
                        parentId,
                        title,
                        query.rewriteUrl(),
                        0
                    )
                )
            )

            return SyncResult.AddedResult.AddedFolder(result.id)
        } catch (expected: Throwable) {
            // The sync is enqueued before the error result is returned.
            if (expected is HttpException) {
                requestFoldersUpdate()
            }
            // Rethrowing keeps coroutine cancellation propagating instead of turning it into an
            // error result.
            if (expected is CancellationException) throw expected

            return SyncResult.Error(SyncResult.ErrorReason.UnknownReason(expected))
        }
    }
}
