/*
 * Watches one bookmark entry together with the entries stored under the same path, and turns them
 * into a FoldersListItem carried in a SyncState flow. invoke combines the two DAO flows into a
 * pair and hands it to flowSyncData along with apiSyncFavorites.foldersActualDateTimeFlow. Each
 * pair is then mapped through toFolder, with the upstream work moved to Dispatchers.IO.
 */
package com.calvera.onlinex.usecase

import app.search.SyncState
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.app.storage.bookmarks.FoldersItemDb
import com.calvera.onlinex.api.ApiSyncFavorites
import com.calvera.onlinex.api.ApiSyncFavorites.Companion.flowSyncData
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.FoldersListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn

class UseCaseFlowFolderItem(
    private val bookmarksDao: BookmarksDao,
) {
    /**
     * combine emits a new pair whenever either DAO flow emits, once both have emitted at least
     * once; when no entry exists for id the mapper yields null instead of an item.
     */
    operator fun invoke(
        getAction: suspend (String) -> Action?,
        id: String,
        apiSyncFavorites: ApiSyncFavorites,
    ): Flow<SyncState> =
        combine(
            bookmarksDao.observeFolderByPath(id),
            bookmarksDao.observeItemByPath(id),
        ) { db, list -> db to list }.flowSyncData(
            apiSyncFavorites.foldersActualDateTimeFlow,
        ) { (db, list) ->
            db?.toFolder(getAction, list)
        }.flowOn(Dispatchers.IO)

    /**
     * GROUP entries get no action and count the entries in list. FOLDER entries resolve their
     * action from their url and use their stored count.
     */
    private suspend fun FoldersItemDb.toFolder(
        getAction: suspend (String) -> Action?,
        list: List<FoldersItemDb>,
    ): FoldersListItem =
        FoldersListItem(
            foldersListItemDb = this,
            action = when (type) {
                FoldersItemDb.Type.GROUP -> null
                // A FOLDER entry must carry a url, since a null url throws here.
                FoldersItemDb.Type.FOLDER -> getAction(url!!)
            },
            id = id,
            type = when (type) {
                FoldersItemDb.Type.GROUP -> FoldersListItem.Type.GROUP
                FoldersItemDb.Type.FOLDER -> FoldersListItem.Type.FOLDER
            },
            date = date,
            parentId = parentId,
            title = title,
            url = url,
            count = when (type) {
                // For example, a group whose path holds three entries reports count 3, while a
                // FOLDER with a null count reports 0.
                FoldersItemDb.Type.GROUP -> list.size
                FoldersItemDb.Type.FOLDER -> count ?: 0
            },
        )
}
