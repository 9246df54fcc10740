/*
 * Room data access for bookmark roots and their bookmarks, folders, synced bookmark items,
 * monitored items, offline docs and download work. Most members are single queries: Flow-returning
 * reads that re-emit when their tables change, and suspend writes. The methods with bodies group
 * several of these calls into one transaction, and some first read a snapshot with first() on an
 * observing Flow before writing. Root order lives in the position column, which
 * insertNewBookmarkRootAtTheTop and moveBookmarkRoot shift with makeRoomAtPosition before writing
 * the new position.
 */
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

@Dao
interface BookmarksDao {

    /**
     * Removes every offline doc whose manual and smart flags are both 0; setSmartOfflineDocs can
     * clear smart, so rows it unflags stay stored until this runs.
     */
    @Query("DELETE FROM OfflineDocDb WHERE manual = 0 AND smart = 0")
    suspend fun deleteEmptyOfflineDocs()

    /**
     * REPLACE deletes a row with the same primary key and inserts the new one, so
     * setSmartOfflineDocs can rewrite stored docs in place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun replaceOfflineDocs(docs: List<OfflineDocDb>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertDownloadWork(work: DownloadWorkDb)

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertFolder(folder: FoldersItemDb)

    @Update
    suspend fun updateFolder(folder: FoldersItemDb)

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertFolders(list: List<FoldersItemDb>)

    @Query("SELECT * FROM FoldersItemDb")
    fun observeAllFolders(): Flow<List<FoldersItemDb>>

    /**
     * Matches on the id column despite the name, and emits null while no row has that id.
     */
    @Query("SELECT * FROM FoldersItemDb WHERE id = :id")
    fun observeFolderByPath(id: String): Flow<FoldersItemDb?>

    @Query("UPDATE FoldersItemDb SET title = :title WHERE id = :id")
    suspend fun updateBookmarkPath(id: String, title: String)

    @Delete
    suspend fun deleteFolders(list: List<FoldersItemDb>)

    /**
     * Matches on the tag column, not the primary key; an empty list deletes nothing.
     */
    @Query("DELETE FROM OfflineDocDb WHERE tag IN (:ids)")
    suspend fun deleteOfflineDocsByIds(ids: List<String>)

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertMonitoredItems(items: List<MonitoredItemDb>)

    @Update
    suspend fun updateMonitoredItems(items: List<MonitoredItemDb>)

    @Delete
    suspend fun deleteMonitoredItems(items: List<MonitoredItemDb>)

    @Query("SELECT * FROM DownloadWorkDb WHERE id = :id")
    fun observeItemByUuid(id: UUID): Flow<List<DownloadWorkDb>>

    @Query("SELECT * FROM MonitoredItemDb")
    fun observeMonitoredItems(): Flow<List<MonitoredItemDb>>

    @Query("SELECT * FROM BookmarkSyncedItemDb WHERE parent_id = :folder")
    fun observeItemsByFolder(folder: String): Flow<List<BookmarkSyncedItemDb>>

    @Query("SELECT * FROM BookmarkSyncedItemDb WHERE id = :id")
    fun observeItemsByName(id: String): Flow<BookmarkSyncedItemDb?>

    @Transaction
    @Query("SELECT * FROM BookmarkRoots WHERE base = :base AND docNum = :docNum ORDER BY position")
    fun observeItemByKey(base: String, docNum: String): Flow<List<BookmarkRootWithBookmarks>>

    /**
     * IS instead of = lets a null parentId match rows whose parent_id is NULL; with = NULL no row
     * would match.
     */
    @Query("SELECT * FROM FoldersItemDb WHERE parent_id IS :parentId")
    fun observeItemByPath(parentId: String?): Flow<List<FoldersItemDb>>

    @Query("SELECT * FROM MonitoredItemDb WHERE base = :base AND docnumber = :docnumber")
    fun observeChildrenPage(base: String, docnumber: Int): Flow<List<MonitoredItemDb>>

    @Query("DELETE FROM MonitoredItemDb")
    suspend fun deleteAllMonitoredItems()

    @Query("DELETE FROM FoldersItemDb")
    suspend fun deleteAllFolders()

    @Query("UPDATE BookmarkSyncedItemDb SET name = :name, lasted = :lasted, comment = :comment WHERE id = :id")
    suspend fun updateItemStatus(id: String, name: String, lasted: Boolean, comment: String)

    @Query("SELECT * FROM Bookmarks ORDER BY rootId, id")
    fun observeAllBookmarks(): Flow<List<BookmarkDb>>

    @Query("SELECT * FROM FoldersItemDb WHERE title = :title")
    fun observeFolderByName(title: String): Flow<List<FoldersItemDb>>

    @Query("DELETE FROM Bookmarks WHERE id = :id")
    suspend fun deleteBookmarkById(id: Long)

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertBookmark(item: BookmarkDb): Long

    @Update
    suspend fun updateBookmark(item: BookmarkDb)

    @Delete
    suspend fun deleteBookmarks(list: List<BookmarkDb>)

    @Query("SELECT * FROM OfflineDocDb")
    fun observeSmartOfflineDocs(): Flow<List<OfflineDocDb>>

    /**
     * Skips deleted docs and orders by base, then by actualEditionDocNum when actualize is 1 and
     * that column is set, otherwise by doc_num, with actualize 0 before 1 on ties.
     */
    @Query("SELECT * FROM OfflineDocDb WHERE deleted = 0 ORDER BY base, CASE WHEN actualize = 1 AND actualEditionDocNum IS NOT NULL THEN actualEditionDocNum ELSE doc_num END, actualize")
    fun observeAllOfflineDocs(): Flow<List<OfflineDocDb>>

    @Query("DELETE FROM OfflineDocDb")
    suspend fun deleteAllOfflineDocs()

    @Query("UPDATE OfflineDocDb SET state = NULL")
    suspend fun resetOfflineDocs()

    /**
     * The default date is evaluated at each call; only non-deleted docs are flagged.
     */
    @Query("UPDATE OfflineDocDb SET refresh = 1, date_time_refresh = :date WHERE deleted = 0")
    suspend fun refreshOfflineDocs(date: LocalDateTime = LocalDateTime.now())

    @Query("SELECT * FROM BookmarkSyncedItemDb WHERE base = :base AND docnumber = :docNumber")
    fun observeChildItems(base: String, docNumber: Int): Flow<List<BookmarkSyncedItemDb>>

    /**
     * Returns FOLDER items from every document plus the items of the given base and document
     * number.
     */
    @Query("SELECT * FROM BookmarkSyncedItemDb WHERE type = 'FOLDER' OR (base = :base AND docnumber = :docNumber)")
    fun observeFolderItems(base: String, docNumber: Int): Flow<List<BookmarkSyncedItemDb>>

    @Query("SELECT * FROM BookmarkRoots ORDER BY position")
    fun observeBookmarkRoots(): Flow<List<BookmarkRootDb>>

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertBookmarkRoot(item: BookmarkRootDb): Long

    @Transaction
    @Query("SELECT * FROM BookmarkRoots ORDER BY position")
    fun observeAllBookmarkRoots(): Flow<List<BookmarkRootWithBookmarks>>

    @Update
    suspend fun updateBookmarkRoot(item: BookmarkRootDb)

    @Query("SELECT * FROM BookmarkSyncedItemDb")
    fun observeBookmarkSyncItems(): Flow<List<BookmarkSyncedItemDb>>

    @Query("DELETE FROM BookmarkSyncedItemDb")
    suspend fun deleteAllBookmarkSyncItems()

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertBookmarkSyncItems(list: List<BookmarkSyncedItemDb>)

    @Delete
    suspend fun deleteBookmarkSyncItems(list: List<BookmarkSyncedItemDb>)

    @Query("UPDATE BookmarkSyncedItemDb SET name = :name WHERE id = :id")
    suspend fun updateFolderName(id: String, name: String)

    @Query("UPDATE Bookmarks SET bookmarkName = :name WHERE id = :id")
    suspend fun renameBookmark(id: Long, name: String)

    @Query("DELETE FROM Bookmarks WHERE rootId = :rootId")
    suspend fun deleteBookmarkLinks(rootId: Long)

    @Query("UPDATE BookmarkRoots SET header = :header, userName = :userName WHERE id = :rootId")
    suspend fun renameBookmarkRoot(rootId: Long, header: String?, userName: String?)

    @Query("DELETE FROM BookmarkRoots WHERE id = :rootId")
    suspend fun deleteBookmark(rootId: Long)

    @Query("SELECT COUNT(*) FROM BookmarkRoots")
    suspend fun countBookmarkRoots(): Int

    /**
     * Shifts every root at or after from up by one; a row whose update would break a constraint is
     * left unchanged instead of failing the statement.
     */
    @Query("UPDATE OR IGNORE BookmarkRoots SET position = position + 1 WHERE position >= :from")
    suspend fun makeRoomAtPosition(from: Int)

    @Query("UPDATE OR IGNORE BookmarkRoots SET position = :to WHERE id = :rootId")
    suspend fun moveBookmarkRoot(rootId: Long, to: Int)

    /**
     * Returns the positions in ascending order, so an index into this array is a rank in the
     * displayed list.
     */
    @Query("SELECT position FROM BookmarkRoots ORDER BY position")
    suspend fun getSortOrders(): IntArray


    @Transaction
    suspend fun deleteInsertMonitoredItems(toDelete: List<MonitoredItemDb> = emptyList(), toInsert: List<MonitoredItemDb> = emptyList()) {
        // Deleting first means an item present in both lists is removed and re-added instead of
        // colliding under ABORT.
        deleteMonitoredItems(toDelete)
        insertMonitoredItems(toInsert)
    }

    @Transaction
    suspend fun deleteInsertBookmarkSyncItems(toDelete: List<BookmarkSyncedItemDb>, toInsert: List<BookmarkSyncedItemDb>) {
        deleteBookmarkSyncItems(toDelete)
        insertBookmarkSyncItems(toInsert)
    }

    /** Drops the sync items with these ids and inserts the added ones, in one transaction. */
    @Transaction
    suspend fun mergeSyncItems(removedIds: List<String>, added: List<BookmarkSyncedItemDb>) {
        // Reads the current rows once and keeps those whose id is in removedIds; ids with no
        // stored row are ignored.
        deleteInsertBookmarkSyncItems(observeBookmarkSyncItems().first().filter { it.id in removedIds }, added)
    }

    @Transaction
    suspend fun insertNewBookmarkRootAtTheTop(root: BookmarkRootDb): Long {
        // Frees position 0 by shifting every root up, e.g. positions 0,1,2 become 1,2,3; the new
        // root then takes 0 and its row id is returned.
        makeRoomAtPosition(0)
        val id = insertBookmarkRoot(root.copy(position = 0))

        return id
    }

    @Transaction
    suspend fun moveBookmarkRoot(rootId: Long, from: Int, to: Int) {
        // Positions of the roots in ascending order; `to` indexes this
        // array, so a `to` outside it throws and the transaction changes nothing.
        val positions = getSortOrders()
        // E.g. positions [0,1,2,3], from 1, to 3 gives 3 + 1 = 4, so the root lands after the last
        // one. From 3, to 1 gives 1: the shift moves 1, 2 and 3 up to 2, 3 and 4, including the
        // moved root, which is then set to 1. Gaps can remain, but the order is kept.
        val newPos = positions[to] + if (from < to) 1 else 0
        makeRoomAtPosition(newPos)
        moveBookmarkRoot(rootId, newPos)
    }

    @Transaction
    suspend fun setBookmarkSyncItems(items: List<BookmarkSyncedItemDb>) {
        // Clears then refills the table; an exception in the insert also rolls back the delete.
        deleteAllBookmarkSyncItems()
        insertBookmarkSyncItems(items)
    }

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
            // Two docs count as the same when base, actualize and actualDocNum are all equal;
            // other fields such as manual are not compared.
            return item.base == other.base &&
                    item.actualize == other.actualize &&
                    item.actualDocNum == other.actualDocNum
        }
        // Keeps every stored doc but resets its smart flag to whether docs requests it, then
        // appends requested docs not stored yet. E.g. stored A, B and docs B, C give
        // A(smart=false), B(smart=true), C as passed.
        val newOfflineDocs =
            current.map { currentItem ->
                docs.any{ isSameItem(it, currentItem) }.let {
                    // Sets smart to exactly whether docs requests this stored doc and keeps all
                    // other fields of the stored row.
                    currentItem.copy(smart = it)
                }
            } + // Add the requested docs that are not stored yet
            docs.filterNot { newItem -> current.any { isSameItem(newItem, it) }
            }
        // Writes all stored and new docs back under REPLACE; docs with smart now false stay stored
        // until deleteEmptyOfflineDocs drops those with no flag set.
        replaceOfflineDocs(newOfflineDocs)
    }

    @Transaction
    suspend fun setMonitoredItems(items: List<MonitoredItemDb>) {
        // Replaces the whole table within one transaction, so a failed insert leaves the old items
        // in place.
        deleteAllMonitoredItems()
        insertMonitoredItems(items)
    }

    @Transaction
    suspend fun stopMonitoredItems(items: List<MonitoredItemDb>) {
        // whole is compared with true, so a null whole is treated like false and that item is not
        // updated.
        val wholeDocs = items.filter { it.whole == true }
        updateMonitoredItems(wholeDocs.map { it.copy(hasChanges = false) })
        // Only FRAGMENT items are deleted; whole items are kept with hasChanges cleared, and an
        // item that is both is first updated, then deleted.
        deleteMonitoredItems(items.filter { it.type == MonitoredItemDb.Type.FRAGMENT })
    }

}
