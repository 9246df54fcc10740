/*
 * Checks bookmarks.db at schema version 8 in two ways: a new file written and read through
 * BookmarksDao, and a version 1 file that BookmarksDatabase.create must migrate. Each test deletes
 * the file first. The second test creates the version 1 tables and one root row with plain SQLite
 * and closes the file before Room opens it, so Room finds version 1 and migrates up to 8.
 */
package com.calvera.app.storage.bookmarks

import android.database.sqlite.SQLiteDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * bookmarks.db opened as BookmarksDatabase.create does, read and written through BookmarksDao.
 */
@RunWith(RobolectricTestRunner::class)
class BookmarksDatabaseTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * These values match the row inserted by SQL in the migration test, so the migrated row must
     * equal root(0) with id 7.
     */
    private fun root(position: Int) = BookmarkRootDb(0, null, "LAW", "100", null, "100", null,
        "Civil code", "none", null, null, "Civil code", position)

    @Test
    fun rootAndBookmarkAreStoredAndReadBack() = runBlocking {
        context.deleteDatabase("bookmarks.db")
        val database = BookmarksDatabase.create(context)
        // The writable database reports the version Room opened it at, which is 8 for a new file.
        assertEquals(8, database.openHelper.writableDatabase.version)
        val dao = database.bookmarksDao
        // The root goes in with id 0 and the generated id comes back; the bookmark's last field
        // points to it.
        val rootId = dao.insertBookmarkRoot(root(0))
        val bookmarkId = dao.insertBookmark(BookmarkDb(0, "Art. 5", "5", 12, "p5", 1000L, rootId))

        val roots = dao.observeAllBookmarkRoots().first()
        assertEquals(1, roots.size)
        // Each result pairs a root, as docItem, with its bookmarks.
        assertEquals(root(0).copy(id = rootId), roots[0].docItem)
        assertEquals(listOf(BookmarkDb(bookmarkId, "Art. 5", "5", 12, "p5", 1000L, rootId)), roots[0].bookmarks)
        database.close()
    }

    @Test
    fun versionOneFileMigratesToEight() = runBlocking {
        context.deleteDatabase("bookmarks.db")
        SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("bookmarks.db"), null).apply {
            // This version 1 table has two more columns than root() fills, baseFamily and
            // syncDate, yet after migration the row must keep id 7 and every value root(0) holds.
            execSQL("CREATE TABLE `BookmarkRoots` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `rubr` TEXT, `base` TEXT NOT NULL, `docNum` TEXT NOT NULL, `userName` TEXT, `docNumOffline` TEXT NOT NULL, `edition` TEXT, `header` TEXT, `dtil` TEXT NOT NULL, `edType` TEXT, `edBeginning` TEXT, `originalDocName` TEXT NOT NULL, `position` INTEGER NOT NULL, `baseFamily` INTEGER NOT NULL, `syncDate` INTEGER NOT NULL)")
            execSQL("CREATE TABLE `Bookmarks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `bookmarkName` TEXT, `dst` TEXT, `offset` INTEGER NOT NULL, `par` TEXT, `dateAdded` INTEGER NOT NULL, `rootId` INTEGER NOT NULL, FOREIGN KEY(`rootId`) REFERENCES `BookmarkRoots`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )")
            execSQL("CREATE INDEX `index_Bookmarks_rootId` ON `Bookmarks` (`rootId`)")
            execSQL("INSERT INTO BookmarkRoots VALUES (7, NULL, 'LAW', '100', NULL, '100', NULL, 'Civil code', 'none', NULL, NULL, 'Civil code', 0, -1, -1)")
            // Setting version 1 before closing makes Room treat the file as version 1 and migrate
            // it from there to 8.
            version = 1
            close()
        }

        val database = BookmarksDatabase.create(context)
        assertEquals(8, database.openHelper.writableDatabase.version)
        val dao = database.bookmarksDao
        assertEquals(listOf(root(0).copy(id = 7)), dao.observeAllBookmarkRoots().first().map { it.docItem })
        // The tables the migrations add take rows afterwards.
        dao.replaceOfflineDocs(listOf(OfflineDocDb("LAW", "100", true, manual = true)))
        // Runs on the row just written, so the migrated offline-docs table must accept this call
        // as well as inserts.
        dao.resetOfflineDocs()
        dao.insertFolders(listOf(FoldersItemDb("f1", FoldersItemDb.Type.FOLDER, null, null, "Work", null, null)))
        // A row for MonitoredItemDb too, so the table the migrations add for it must accept
        // inserts.
        dao.insertMonitoredItems(listOf(MonitoredItemDb("m1", null, MonitoredItemDb.Type.DOCUMENT, false, null,
            null, "u", "Civil code", null, true, "on", false, null, "LAW", 100, null)))
        database.close()
    }
}
