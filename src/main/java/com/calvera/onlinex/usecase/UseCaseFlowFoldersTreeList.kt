/*
 * Turns the stored bookmark folders into a tree and publishes it as sync state. invoke observes
 * all folder rows and hands that flow, with the API's folders date flow, to flowSyncData, using
 * buildTree as the mapping step. buildTree makes a synthetic root at level 0 whose children are
 * the rows with no parentId. buildNodes then recurses, giving each row the rows whose parentId
 * equals its id. Siblings at every level are ordered by sortFoldersAndGroups.
 */
package com.calvera.onlinex.usecase

import app.search.FoldersTree
import app.search.SyncState
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.app.storage.bookmarks.FoldersItemDb
import com.calvera.onlinex.api.ApiSyncFavorites
import com.calvera.onlinex.api.ApiSyncFavorites.Companion.flowSyncData
import com.calvera.onlinex.service.SyncFavoritesService
import dagger.Lazy
import com.calvera.onlinex.model.FoldersNode
import java.time.OffsetDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class UseCaseFlowFoldersTreeList(
    private val bookmarksDao: BookmarksDao,
    private val syncFavoritesService: Lazy<SyncFavoritesService>,
) {

    /**
     * Returns a new list with every GROUP item ahead of every FOLDER item, each part sorted by
     * title. Because the when in buildNodes covers only GROUP and FOLDER, the two filters lose no
     * item.
     */
    private fun List<FoldersItemDb>.sortFoldersAndGroups(): List<FoldersItemDb> {
        return buildList {
            addAll(
                this@sortFoldersAndGroups.filter { folder ->
                    folder.type == FoldersItemDb.Type.GROUP
                }.sortedWith { folder1, folder2 ->
                    // by title; on equal titles, dated items first, newest first
                    if (folder1.title == folder2.title) {
                        // Example: for two items with the same title, where only one has a date,
                        // the dated one gets -1 and sorts first. For two items with the same title
                        // and different dates, the operands are swapped, so the later date comes
                        // first.
                        when {
                            folder1.date != null && folder2.date == null -> -1
                            folder1.date == null && folder2.date != null -> 1
                            folder1.date == folder2.date -> 0
                            else -> (folder2.date ?: OffsetDateTime.MIN).compareTo(folder1.date ?: OffsetDateTime.MIN)
                        }
                    } else folder1.title.compareTo(folder2.title)
                })
            // Folders always follow all groups, even when a folder's title sorts before a group's
            // title.
            addAll(
                this@sortFoldersAndGroups.filter { folder ->
                    folder.type == FoldersItemDb.Type.FOLDER
                }.sortedWith { folder1, folder2 ->
                    // by title; on equal titles, dated items first, newest first
                    if (folder1.title == folder2.title) {
                        when {
                            folder1.date != null && folder2.date == null -> -1
                            folder1.date == null && folder2.date != null -> 1
                            folder1.date == folder2.date -> 0
                            else -> (folder2.date ?: OffsetDateTime.MIN).compareTo(folder1.date ?: OffsetDateTime.MIN)
                        }
                    } else folder1.title.compareTo(folder2.title)
                })
        }
    }

    operator fun invoke(
        apiSyncFavorites: ApiSyncFavorites,
    ): Flow<SyncState> {
        // flowOn moves the DAO observation, flowSyncData and each buildTree call onto
        // Dispatchers.Default, away from the collector's dispatcher.
        return bookmarksDao.observeAllFolders().flowSyncData(
            apiSyncFavorites.foldersActualDateTimeFlow,
        ) { foldersDbList: List<FoldersItemDb> ->
            buildTree(foldersDbList)
        }.flowOn(Dispatchers.Default)
    }

    private fun buildTree(
        foldersDbList: List<FoldersItemDb>,
    ): FoldersTree {
        return FoldersTree(
            FoldersNode(
                level = 0,
                foldersInGroupList = foldersDbList.filter {
                    // Rows with a null parentId form level 1. A row whose parentId names no id in
                    // the list is never reached, so it is left out of the tree.
                    it.parentId == null
                }.let { list ->
                    if (list.isNotEmpty()) {
                        buildNodes(
                            foldersDbList = list.sortFoldersAndGroups(),
                            allFoldersDbList = foldersDbList,
                            level = 1,
                        ) as MutableList<FoldersNode>
                    } else mutableListOf()
                },
                id = null,
                parentId = null,
                type = FoldersNode.Type.ROOT,
                date = null,
                title = "Мои папки",
            )
        )
    }

    /**
     * Builds one node per given row, in the given order, depth first. Each node scans the whole of
     * allFoldersDbList for its children, so n rows cost about n times n comparisons. A leaf gets
     * an empty mutable list.
     */
    private fun buildNodes(
        foldersDbList: List<FoldersItemDb>,
        allFoldersDbList: List<FoldersItemDb>,
        level: Int,
    ): List<FoldersNode> {
        return foldersDbList.map { foldersDbItem: FoldersItemDb ->
            FoldersNode(
                level = level,
                foldersInGroupList = allFoldersDbList.filter {
                    it.parentId == foldersDbItem.id
                }.let { list ->
                    if (list.isNotEmpty()) {
                        buildNodes(
                            foldersDbList = list.sortFoldersAndGroups(),
                            allFoldersDbList = allFoldersDbList,
                            level = level + 1,
                        ) as MutableList<FoldersNode>
                    } else mutableListOf()
                },
                id = foldersDbItem.id,
                type = when (foldersDbItem.type) {
                    FoldersItemDb.Type.FOLDER -> FoldersNode.Type.FOLDER
                    FoldersItemDb.Type.GROUP -> FoldersNode.Type.GROUP
                },
                title = foldersDbItem.title,
                date = foldersDbItem.date,
                parentId = foldersDbItem.parentId,
            )
        }
    }
}
