/*
 * Creates a group under an optional parent, with parent checks run in a fixed order. The parent's
 * level is looked up in the in-memory tree first; level 9 gives MaxDepthReached and an absent
 * parent gives ParentNotFound. Only after those checks is the stored row read: a missing row gives
 * ParentNotStored, and a FOLDER row gives ParentIsFolder. The remote addGroup call then runs, and
 * a GROUP row with the returned id is inserted locally. Error handling matches folder creation:
 * cancellation is rethrown, an HttpException enqueues a sync, and everything else becomes
 * UnknownReason.
 */
package com.calvera.onlinex.usecase

import app.search.FoldersTree
import app.search.SyncResult
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.app.storage.bookmarks.FoldersItemDb
import com.calvera.onlinex.api.ApiFolders
import com.calvera.onlinex.model.FoldersNode
import com.calvera.onlinex.service.SyncFavoritesService
import java.time.OffsetDateTime
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.first
import retrofit2.HttpException

internal class UseCaseFoldersAddGroup(
    private val bookmarksDao: BookmarksDao,
    private val syncFavoritesService: SyncFavoritesService,
) {
    /**
     * This is a depth-first search that returns the stored level of the first node whose id
     * matches, or -1 if none does. Each node's foldersInGroupList is searched before its next
     * sibling. For example, if the root has child "a" with level 1, searching [root] for "a"
     * returns 1.
     */
    private fun findFolderNodeId(
        nodes: List<FoldersNode>?,
        folderId: String,
    ): Int {
        if (nodes != null) {
            for (node in nodes) {
                if (node.id == folderId) {
                    return node.level
                }
                val nodeLevelIn = findFolderNodeId(
                    node.foldersInGroupList,
                    folderId,
                )
                // A result of -1 from a subtree means scanning continues with the next sibling;
                // any other value is returned upward unchanged.
                if (nodeLevelIn != -1) {
                    return nodeLevelIn
                }
            }
        }
        return -1
    }

    private fun requestFoldersUpdate() {
        syncFavoritesService.enqueueSyncFolders("UseCaseFoldersUpdate")
    }

    suspend operator fun invoke(
        title: String,
        parentId: String?,
        tree: FoldersTree,
        folders: ApiFolders,
    ): SyncResult {
        try {
            // The parent is only checked when one is given
            if (parentId != null) {
                // Wrapping the root in a list lets the root itself match parentId.
                val nodeLevel = findFolderNodeId(listOf(tree.root), parentId)

                // A parent on level 9 cannot take another group
                if (nodeLevel == 9) return SyncResult.Error(SyncResult.ErrorReason.MaxDepthReached)

                // Because both tree checks come first, a too-deep or unknown parent is rejected
                // without reading storage.
                if (nodeLevel == -1) return SyncResult.Error(SyncResult.ErrorReason.ParentNotFound)

                val parent = bookmarksDao.observeFolderByPath(parentId).first()
                    ?: return SyncResult.Error(SyncResult.ErrorReason.ParentNotStored)

                if (parent.type == FoldersItemDb.Type.FOLDER) {
                    return SyncResult.Error(SyncResult.ErrorReason.ParentIsFolder)
                }
            }

            // A failed Result returns directly, bypassing the catch block, so no sync is enqueued.
            val result = folders.addGroup(folderId = parentId, name = title)
                .getOrElse { return SyncResult.Error(SyncResult.ErrorReason.UnknownReason(it)) }
            // Unlike folder rows, group rows store null for the last two fields.
            bookmarksDao.insertFolders(
                listOf(
                    FoldersItemDb(
                        result.id,
                        FoldersItemDb.Type.GROUP,
                        OffsetDateTime.now(),
                        parentId,
                        title,
                        null,
                        null
                    )
                )
            )
            return SyncResult.AddedResult.AddedGroup(result.id)
        } catch (expected: Throwable) {
            if (expected is HttpException) {
                // The sync is enqueued before the error result is returned.
                requestFoldersUpdate()
            }
            // Cancellation is rethrown so it propagates rather than becoming an UnknownReason
            // result.
            if (expected is CancellationException) throw expected

            return SyncResult.Error(SyncResult.ErrorReason.UnknownReason(expected))
        }
    }
}
