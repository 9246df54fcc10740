/*
 * Builds the contents of one group: the entries stored under parentId, with groups listed ahead of
 * folders, wrapped in FoldersInGroup together with the parent's title. invoke observes the entries
 * by path and maps each emitted list through toFoldersList inside flowSyncData, which it pairs
 * with foldersActualDateTimeFlow on Dispatchers.IO. Each group's child count is read once with
 * first(), so these counts are snapshots taken when the parent list emits, not live values.
 * compareGroups and compareFolders sort each kind by title, then by date.
 */
package com.calvera.onlinex.usecase

import app.search.FoldersInGroup
import app.search.SyncState
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.app.storage.bookmarks.FoldersItemDb
import com.calvera.onlinex.api.ApiSyncFavorites
import com.calvera.onlinex.api.ApiSyncFavorites.Companion.flowSyncData
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.FoldersListItem
import java.time.OffsetDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn

class UseCaseFlowFoldersInGroupList(
    private val bookmarksDao: BookmarksDao,
) {
    /**
     * A null parentId is passed to observeItemByPath unchanged, and the resulting title is null.
     */
    operator fun invoke(
        getAction: suspend (String) -> Action?,
        parentId: String?,
        apiSyncFavorites: ApiSyncFavorites,
    ): Flow<SyncState> =
        bookmarksDao.observeItemByPath(parentId).flowSyncData(
            apiSyncFavorites.foldersActualDateTimeFlow,
        ) { list -> list.toFoldersList(getAction, parentId) }
            .flowOn(Dispatchers.IO)

    /**
     * Each group costs one extra DAO read for its count, and each folder costs one getAction call,
     * and these run one after another inside map. A FOLDER with a null url throws.
     */
    private suspend fun List<FoldersItemDb>.toFoldersList(
        getAction: suspend (String) -> Action?,
        parentId: String?,
    ) = FoldersInGroup(
        items = this
            .filter { it.type == FoldersItemDb.Type.GROUP }
            .sortedWith(::compareGroups) // Сначала сгруппированные аналоги
            .map { folder ->
                FoldersListItem(
                    foldersListItemDb = folder,
                    action = null,
                    id = folder.id,
                    type = FoldersListItem.Type.GROUP,
                    date = folder.date,
                    parentId = folder.parentId,
                    title = folder.title,
                    count = bookmarksDao.observeItemByPath(folder.id).first()?.size ?: 0,
                    url = null,
                )
            }
            .plus(
                this
                    .filter { it.type == FoldersItemDb.Type.FOLDER }
                    .sortedWith(::compareFolders)
                    .map { folder ->
                        FoldersListItem(
                            foldersListItemDb = folder,
                            action = getAction(folder.url!!),
                            id = folder.id,
                            type = FoldersListItem.Type.FOLDER,
                            date = folder.date,
                            parentId = folder.parentId,
                            title = folder.title,
                            url = folder.url,
                            count = folder.count ?: 0,
                        )
                    }
            ),
        title = parentId
            ?.let { bookmarksDao.observeFolderByPath(it).first() }
            ?.title,
    )

    // Groups with the same title: newest date first
    private fun compareGroups(db: FoldersItemDb, db1: FoldersItemDb): Int =
        if (db.title == db1.title) {
            // Among equal titles, dated groups sort ahead of undated ones.
            if (db.date != null && db1.date == null) {
                -1
            } else if (db.date == null && db1.date != null) {
                1
            } else if (db.date == db1.date) {
                // This branch also catches two null dates, so in the branch below both dates are
                // set and the later one sorts first.
                0
            } else {
                (db1.date ?: OffsetDateTime.MIN).compareTo(db.date ?: OffsetDateTime.MIN)
            }
        } else {
            // Titles compare case-sensitively, so for example "Zeta" sorts before "alpha".
            db.title.compareTo(db1.title)
        }

    /**
     * Works like compareGroups, except that among equal titles with two dates the earlier date
     * sorts first. Undated entries still go last.
     */
    private fun compareFolders(
        db: FoldersItemDb,
        db1: FoldersItemDb,
    ): Int = if (db.title == db1.title) {
        if (db.date != null && db1.date == null) {
            -1
        } else if (db.date == null && db1.date != null) {
            1
        } else if (db.date == db1.date) {
            // Ties return 0, and because sortedWith is stable, tied folders keep the order the DAO
            // returned them in.
            0
        } else {
            (db.date ?: OffsetDateTime.MIN).compareTo(db1.date ?: OffsetDateTime.MIN)
        }
    } else {
        db.title.compareTo(db1.title)
    }
}
