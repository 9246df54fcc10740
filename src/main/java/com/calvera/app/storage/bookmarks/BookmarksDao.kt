package com.calvera.app.storage.bookmarks

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import java.time.LocalDateTime
import java.util.UUID
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/**
 * Room DAO for bookmarks, folders, monitored items, offline docs and sync items; each Flow query
 * emits again whenever its table changes.
 */
@Dao
interface BookmarksDao {

    @Query("DELETE FROM offline_docs WHERE full = 0")
    suspend fun deleteEmptyOfflineDocs()

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun replaceOfflineDocs(docs: List<OfflineDocDb>)

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertFolder(folder: FoldersItemDb)

    @Update
    suspend fun updateFolder(folder: FoldersItemDb)

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertFolders(list: List<FoldersItemDb>)

    @Query("SELECT * FROM folders ORDER BY path")
    fun observeAllFolders(): Flow<List<FoldersItemDb>>

    @Query("SELECT * FROM folders WHERE path = :path")
    fun observeFolderByPath(path: String): Flow<FoldersItemDb?>

    @Query("UPDATE bookmarks SET path = :to WHERE path = :from")
    suspend fun updateBookmarkPath(from: String, to: String)

    @Delete
    suspend fun deleteFolders(list: List<FoldersItemDb>)

    @Query("DELETE FROM OfflineDocDb WHERE tag IN (:ids)")
    suspend fun deleteOfflineDocsByIds(ids: List<String>)

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertMonitoredItems(items: List<MonitoredItemDb>)

    @Update
    suspend fun updateMonitoredItems(items: List<MonitoredItemDb>)

    @Delete
    suspend fun deleteMonitoredItems(items: List<MonitoredItemDb>)

    @Query("SELECT * FROM monitored_items WHERE base = :baseId AND whole = 1")
    fun observeItemByUuid(baseId: UUID): Flow<MonitoredItemDb?>

    @Query("SELECT * FROM monitored_items WHERE week_day_offset = 0")
    fun observeMonitoredItems(): Flow<List<MonitoredItemDb>>

    @Query("SELECT * FROM monitored_items WHERE folder = :folder")
    fun observeItemsByFolder(folder: String): Flow<List<MonitoredItemDb>>

    @Query("SELECT * FROM monitored_items WHERE name = :name AND trusted = :trusted")
    fun observeItemsByName(name: String, trusted: Int): Flow<List<MonitoredItemDb>>

    @Query("SELECT * FROM monitored_items WHERE name = :name AND folder = :folder")
    fun observeItemByKey(name: String, folder: String): Flow<MonitoredItemDb?>

    @Query("SELECT * FROM monitored_items WHERE path = :path AND whole = 1")
    fun observeItemByPath(path: String): Flow<MonitoredItemDb?>

    @Query("SELECT * FROM MonitoredItemDb WHERE base = :base AND docnumber = :docnumber")
    fun observeChildrenPage(base: String, docnumber: Int): Flow<List<MonitoredItemDb>>

    @Query("DELETE FROM MonitoredItemDb")
    suspend fun deleteAllMonitoredItems()

    @Query("DELETE FROM FoldersItemDb")
    suspend fun deleteAllFolders()

    @Query("UPDATE monitored_items SET trusted = :trusted, path = :path WHERE name = :name AND folder = :folder")
    suspend fun updateItemStatus(name: String, folder: String, trusted: Boolean, path: String)

    @Query("SELECT * FROM bookmarks WHERE path IS NOT NULL ORDER BY path")
    fun observeAllBookmarks(): Flow<List<BookmarkDb>>

    @Query("SELECT * FROM bookmarks WHERE tag = :tag")
    fun observeFolderByName(tag: String): Flow<BookmarkDb?>

    @Query("DELETE FROM Bookmarks WHERE id = :id")
    suspend fun deleteBookmarkById(id: Long)

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertBookmark(item: BookmarkDb): Long

    @Update
    suspend fun updateBookmark(item: BookmarkDb)

    @Delete
    suspend fun deleteBookmarks(list: List<BookmarkDb>)

    @Query("SELECT *, 1 AS smart FROM offline_docs WHERE folder != ''")
    fun observeSmartOfflineDocs(): Flow<List<OfflineDocDb>>

    /**
     * Only full docs, ordered by base, then effective doc number, then actualize.
     */
    @Query("SELECT *, 0 as bookmarkId FROM offline_docs WHERE full = 1 ORDER BY base, effective_doc_num, actualize")
    fun observeAllOfflineDocs(): Flow<List<OfflineDocDb>>

    @Query("DELETE FROM OfflineDocDb")
    suspend fun deleteAllOfflineDocs()

    @Query("UPDATE OfflineDocDb SET state = NULL")
    suspend fun resetOfflineDocs()

    @Query("REPLACE INTO offline_docs SELECT *, 1 as smart FROM offline_history")
    suspend fun refreshOfflineDocs(date: LocalDateTime = LocalDateTime.now())

    @Query("SELECT * FROM bookmarks WHERE path = :path AND dropped = 0 ORDER BY position LIMIT :limit")
    fun observeChildItems(path: String, limit: Int): Flow<List<BookmarkDb>>

    @Query("SELECT * FROM folders WHERE path = :path ORDER BY path LIMIT :limit")
    fun observeFolderItems(path: String, limit: Int): Flow<List<FoldersItemDb>>

    @Query("SELECT * FROM bookmarks WHERE parent_id IS NULL AND path = :path AND dropped = 0 ORDER BY position")
    fun observeBookmarkRoots(path: String): Flow<List<BookmarkRootDb>>

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertBookmarkRoot(item: BookmarkRootDb): Long

    @Transaction
    @Query("SELECT * FROM BookmarkRoots ORDER BY position")
    fun observeAllBookmarkRoots(): Flow<List<BookmarkRootWithBookmarks>>

    @Update
    suspend fun updateBookmarkRoot(item: BookmarkRootDb)

    @Query("SELECT * FROM bookmark_sync_items")
    fun observeBookmarkSyncItems(): Flow<List<BookmarkSyncedItemDb>>

    @Query("DELETE FROM BookmarkSyncedItemDb")
    suspend fun deleteAllBookmarkSyncItems()

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertBookmarkSyncItems(list: List<BookmarkSyncedItemDb>)

    @Delete
    suspend fun deleteBookmarkSyncItems(list: List<BookmarkSyncedItemDb>)

    @Query("UPDATE bookmarks SET name = :name WHERE item_id = :id")
    suspend fun renameBookmark(id: String, name: String)

    @Query("DELETE FROM bookmarks WHERE parent_id = :rootId AND kind = 'link'")
    suspend fun deleteBookmarkLinks(rootId: Long)

    @Query("UPDATE bookmarks SET name = :name WHERE path = :rootId AND item_id = :rootId")
    suspend fun renameBookmarkRoot(rootId: String, name: String)

    /**
     * OR IGNORE skips any row whose update would break a constraint instead of failing the
     * statement, so such rows keep their old position.
     */
    @Query("UPDATE OR IGNORE bookmarks SET position = position + 1 WHERE parent_id IS NULL AND dropped = 0 AND position >= :from")
    suspend fun makeRoomAtPosition(from: Int)

    @Query("UPDATE OR IGNORE bookmarks SET position = :to WHERE id = :rootId")
    suspend fun moveBookmarkRoot(rootId: Long, to: Int)

    @Query("SELECT position FROM bookmarks WHERE parent_id IS NULL and dropped = 0 ORDER BY position")
    suspend fun getSortOrders(): IntArray


    /**
     * Delete and insert share one transaction; if the insert aborts on a conflict, the deletion is
     * rolled back too.
     */
    @Transaction
    suspend fun deleteInsertMonitoredItems(toDelete: List<MonitoredItemDb> = emptyList(), toInsert: List<MonitoredItemDb> = emptyList()) {
        deleteMonitoredItems(toDelete)
        insertMonitoredItems(toInsert)
    }

    @Transaction
    suspend fun deleteInsertBookmarkSyncItems(toDelete: List<BookmarkSyncedItemDb>, toInsert: List<BookmarkSyncedItemDb>) {
        deleteBookmarkSyncItems(toDelete)
        insertBookmarkSyncItems(toInsert)
    }

    @Transaction
    suspend fun insertNewBookmarkRootAtTheTop(root: BookmarkRootDb): Long {
        val id = insertBookmarkRoot(root.copy(position = 0))
        makeRoomAtPosition(0)

        return id
    }

    @Transaction
    suspend fun moveBookmarkRoot(rootId: Long, from: Int, to: Int) {
        // Positions of live roots (no parent, not dropped) in ascending order; `to` indexes this
        // array, so a `to` outside it throws and the transaction changes nothing.
        val positions = getSortOrders()
        // Moving down lands just past the target's position so the target stays above. E.g.
        // positions [0,1,2,3], from 0 to 2 gives newPos 3; roots at 3 and up shift to 4, and the
        // moved root takes 3.
        val newPos = positions[to] + if (from < to) 1 else 0
        // Runs before the move so the slot is free; if the moved root itself sits at or above
        // newPos it is shifted too, then overwritten.
        makeRoomAtPosition(newPos)
        moveBookmarkRoot(rootId, newPos)
    }

    @Transaction
    suspend fun setBookmarkSyncItems(items: List<BookmarkSyncedItemDb>) {
        deleteAllBookmarkSyncItems()
        insertBookmarkSyncItems(items)
    }

    /**
     * Full replace; a duplicate key in items aborts the insert and the old folders are kept.
     */
    @Transaction
    suspend fun setFoldersItems(items: List<FoldersItemDb>) {
        deleteAllFolders()
        insertFolders(items)
    }

    @Transaction
    suspend fun setSmartOfflineDocs(docs: List<OfflineDocDb>) {
        // 1. Get the currently stored offline docs
        val current = observeSmartOfflineDocs().first()
        // 2. Mark each current doc as smart if it is requested in docs
        // Docs match by base, actualize and effective doc number
        fun isSameItem(item: OfflineDocDb, other: OfflineDocDb): Boolean {
            // Other fields are ignored, so a requested doc with different content still counts as
            // stored and only its flag changes.
            return item.base == other.base &&
                    item.actualize == other.actualize &&
                    item.actualDocNum == other.actualDocNum
        }
        // Keeps every stored smart doc but resets its smart flag to whether docs requests it, then
        // appends requested docs not stored yet. E.g. stored A, B and docs B, C give
        // A(smart=false), B(smart=true), C as passed. Rows with an empty folder are never read
        // here, so they stay untouched.
        val newOfflineDocs =
            current.map { currentItem ->
                docs.any{ isSameItem(it, currentItem) }.let {
                    currentItem.copy(smart = it)
                }
            } + // Add the requested docs that are not stored yet
            docs.filterNot { newItem -> current.any { isSameItem(newItem, it) }
            }
        replaceOfflineDocs(newOfflineDocs)
    }

    @Transaction
    suspend fun setMonitoredItems(items: List<MonitoredItemDb>) {
        deleteAllMonitoredItems()
        insertMonitoredItems(items)
    }

    @Transaction
    suspend fun stopMonitoredItems(items: List<MonitoredItemDb>) {
        // Only whole items get hasChanges cleared; fragment items are deleted afterwards, so an
        // item that is both is updated and then removed.
        val wholeDocs = items.filter { it.whole == true }
        updateMonitoredItems(wholeDocs.map { it.copy(hasChanges = false) })
        deleteMonitoredItems(items.filter { it.type == MonitoredItemDb.Type.FRAGMENT })
    }

}
