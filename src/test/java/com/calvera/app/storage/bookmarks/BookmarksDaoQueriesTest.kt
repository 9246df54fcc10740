/*
 * Checks BookmarksDao queries on a freshly created bookmarks.db: synced items, folders, bookmark
 * roots with their bookmarks, offline documents and download works. Each test instance deletes the
 * file and builds the database, and @After closes it, so no rows carry over between tests. The
 * helpers root and synced build rows that differ only in the fields the queries filter on. Every
 * flow is read once with first(), which takes the query's current result.
 */
package com.calvera.app.storage.bookmarks

import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.util.UUID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The BookmarksDao members settled against the version-8 schema, through bookmarks.db.
 */
@RunWith(RobolectricTestRunner::class)
class BookmarksDaoQueriesTest {

    private val context = RuntimeEnvironment.getApplication()
    private val database = run {
        context.deleteDatabase("bookmarks.db")
        BookmarksDatabase.create(context)
    }
    private val dao = database.bookmarksDao

    @After
    fun close() = database.close()

    private fun root(docNum: String, position: Int) = BookmarkRootDb(0, null, "LAW", docNum, null, docNum, null,
        "Code $docNum", "none", null, null, "Code $docNum", position)

    /**
     * All synced items share one timestamp, and docNumber sets both the base and the number, so an
     * item without a document has neither.
     */
    private fun synced(id: String, type: BookmarkSyncedItemDb.Type, parent: String?, docNumber: Int?) =
        BookmarkSyncedItemDb(id, type, OffsetDateTime.of(2024, 1, 2, 3, 4, 5, 0, ZoneOffset.UTC), parent, "t$id",
            null, null, null, 3, 10, 1, "n$id", null, docNumber?.let { "LAW" }, docNumber, true)

    @Test
    fun syncedItemsAreStoredAndFoundByIdParentAndDocument() = runBlocking {
        val folder = synced("f", BookmarkSyncedItemDb.Type.FOLDER, null, null)
        val bookmark = synced("b", BookmarkSyncedItemDb.Type.BOOKMARK, "f", 100)
        val other = synced("o", BookmarkSyncedItemDb.Type.DOCUMENT, null, 200)
        dao.insertBookmarkSyncItems(listOf(folder, bookmark, other))

        // Rows come back in the order inserted, and every field survives the round trip, including
        // the OffsetDateTime.
        assertEquals(listOf(folder, bookmark, other), dao.observeBookmarkSyncItems().first())
        // Despite its name, observeItemsByName matches on the id: b is found, and the unknown x
        // gives null.
        assertEquals(bookmark, dao.observeItemsByName("b").first())
        assertNull(dao.observeItemsByName("x").first())
        assertEquals(listOf(bookmark), dao.observeItemsByFolder("f").first())
        // Only the bookmark refers to document 100 under LAW; the folder has no document and the
        // other item refers to 200.
        assertEquals(listOf(bookmark), dao.observeChildItems("LAW", 100).first())
        // For that document the result holds the bookmark together with its parent folder f.
        assertEquals(setOf("f", "b"), dao.observeFolderItems("LAW", 100).first().map { it.id }.toSet())

        // updateItemStatus sets name, lasted and comment only; the copy comparison shows the other
        // fields stay as inserted.
        dao.updateItemStatus("b", "new name", false, "note")
        assertEquals(bookmark.copy(name = "new name", lasted = false, comment = "note"), dao.observeItemsByName("b").first())
    }

    @Test
    fun foldersAreFoundByIdAndParentAndRenamed() = runBlocking {
        val group = FoldersItemDb("g", FoldersItemDb.Type.GROUP, null, null, "Group", null, null)
        val folder = FoldersItemDb("f", FoldersItemDb.Type.FOLDER, OffsetDateTime.of(2024, 5, 6, 7, 8, 9, 0, ZoneOffset.UTC), "g", "Work", "u", 2)
        dao.insertFolders(listOf(group, folder))

        // A null path finds the top-level group, whose parent is null, and "g" finds the folder
        // inside it.
        assertEquals(listOf(group), dao.observeItemByPath(null).first())
        assertEquals(listOf(folder), dao.observeItemByPath("g").first())
        // updateBookmarkPath changes folder f's title, and lookups both by id and by title then
        // see the new value.
        dao.updateBookmarkPath("f", "Renamed")
        assertEquals(folder.copy(title = "Renamed"), dao.observeFolderByPath("f").first())
        assertEquals(listOf(folder.copy(title = "Renamed")), dao.observeFolderByName("Renamed").first())
        assertEquals(2, dao.observeAllFolders().first().size)
    }

    @Test
    fun rootsMoveRenameAndCountByPosition() = runBlocking {
        // insertBookmarkRoot returns the generated row id, which the order checks below use.
        val a = dao.insertBookmarkRoot(root("1", 0))
        val b = dao.insertBookmarkRoot(root("2", 1))
        val c = dao.insertBookmarkRoot(root("3", 2))
        assertEquals(3, dao.countBookmarkRoots())

        // a goes down to c's place: c stays above it.
        dao.moveBookmarkRoot(a, 0, 2)
        // The sort orders read after the move are 1, 2, 3, not the 0, 1, 2 given at insert.
        assertEquals(listOf(b, c, a), dao.observeBookmarkRoots().first().map { it.id })
        assertEquals(listOf(1, 2, 3), dao.getSortOrders().toList())

        // Takes the header markup and the plain name; both land on root 2, read back through its
        // base and docNum key.
        dao.renameBookmarkRoot(b, "<div class=\"TH\">Mine</div>", "Mine")
        val renamed = dao.observeItemByKey("LAW", "2").first().single().docItem
        assertEquals("Mine" to "<div class=\"TH\">Mine</div>", renamed.userName to renamed.header)

        // The last argument attaches the bookmark to root c by its id.
        val bookmark = dao.insertBookmark(BookmarkDb(0, "Art. 1", "10", 0, "1", 5L, c))
        dao.renameBookmark(bookmark, "Art. one")
        assertEquals(listOf("Art. one"), dao.observeAllBookmarks().first().map { it.bookmarkName })
        // The bookmarks go but the root stays, still listed with an empty bookmark list.
        dao.deleteBookmarkLinks(c)
        assertEquals(emptyList<BookmarkDb>(), dao.observeItemByKey("LAW", "3").first().single().bookmarks)
        // Takes a root id and removes that root, leaving two.
        dao.deleteBookmark(c)
        assertEquals(2, dao.countBookmarkRoots())
    }

    @Test
    fun offlineDocsAndDownloadWorks() = runBlocking {
        // Document 2 has no flag set, unlike 1 (manual) and 3 (third argument true, smart), and it
        // is the one deleteEmptyOfflineDocs drops.
        dao.replaceOfflineDocs(listOf(
            OfflineDocDb("LAW", "1", false, manual = true),
            OfflineDocDb("LAW", "2", false),
            OfflineDocDb("LAW", "3", true, actualEditionDocNum = "0", smart = true),
        ))
        dao.deleteEmptyOfflineDocs()
        assertEquals(listOf("1", "3"), dao.observeSmartOfflineDocs().first().map { it.docNum })
        // Ordered by the effective number: "0" (doc 3's edition) before "1".
        assertEquals(listOf("3", "1"), dao.observeAllOfflineDocs().first().map { it.docNum })

        val id = UUID.randomUUID()
        // The row is written in raw SQL, with the UUID in the byte form Room uses for UUID
        // columns, so observeItemByUuid can match it.
        database.openHelper.writableDatabase.execSQL("INSERT INTO DownloadWorkDb VALUES (?, 'LAW', '1')",
            arrayOf<Any>(androidx.room.util.convertUUIDToByte(id)))
        assertEquals(listOf(DownloadWorkDb(id, "LAW", "1")), dao.observeItemByUuid(id).first())
        // An unknown UUID gives an empty list, not null.
        assertEquals(emptyList<DownloadWorkDb>(), dao.observeItemByUuid(UUID.randomUUID()).first())
    }
}
