/*
 * Drives Repository.addSyncBookmark and bookmarksDeleteObjects through the stub and checks both
 * sides after each call: the stub server's bookmark list and the synced rows in Room. Each
 * suspending call is wrapped in stub.call. folder() creates a folder on the server through
 * ApiBookmarksSync and mirrors it as a FOLDER row, so both stores start each test with that one
 * folder. The tests then cover adding a whole document and a paragraph bookmark, refusing repeats,
 * deleting a folder with its content, and deleting a document's last bookmark.
 */
package com.calvera.onlinex.usecase

import android.os.Environment
import app.search.BookmarkResult
import com.calvera.app.daos.DocItemDao
import com.calvera.app.storage.bookmarks.BookmarkSyncedItemDb
import com.calvera.app.storage.bookmarks.BookmarksDatabase
import com.calvera.onlinex.OnlineStub
import com.calvera.onlinex.api.ApiBookmarksSync
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.model.TextUnit
import java.time.OffsetDateTime
import kotlinx.coroutines.flow.first
import onlineserver.OnlineServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment

/**
 * Server favourites edited through Repository.addSyncBookmark and Repository.bookmarksDeleteObjects:
 * the server and bookmarks.db change together.
 */
@RunWith(RobolectricTestRunner::class)
class BookmarksSyncEditTest {

    private val stub = OnlineStub()
    private val server = stub.server
    private val context = stub.context
    private val loader = stub.loader
    init {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    }
    private val dao = stub.dao
    private val api = ApiBookmarksSync(loader)
    private val repository = stub.repository

    @After
    fun close() = stub.close()

    /** Repository.addSyncBookmark's call: whole document when [whole], else a bookmark at paragraph 12, label 20, offset 3. */
    private fun add(folder: String, docNumber: Int, whole: Boolean) = stub.call {
        // Every add carries base LAW, name "Art. 5", comment "see art. 5" and a TextUnit at
        // paragraph 12 with label 20 and offset 3; only the folder, the document number and the
        // whole flag differ between calls.
        repository.addSyncBookmark(
            folder, OffsetDateTime.now(), "LAW", docNumber, DocItemDao.DocTypeInList.none, "Code $docNumber",
            "open", "Art. 5", null, "see art. 5", TextUnit(Position.Paragraph(12), "Article 5", 20, 3, emptyList()), whole
        )
    }

    private fun delete(ids: List<String>, parentId: String, rebornFakeRoot: Boolean) =
        stub.call { repository.bookmarksDeleteObjects(ids, parentId, rebornFakeRoot) }

    private fun folder(name: String): String {
        // getOrThrow makes a failed server call fail the test at once instead of leaving a folder
        // that is missing from Room.
        val id = stub.call { api.addFolder(null, name) }.getOrThrow().id
        stub.call { dao.insertBookmarkSyncItems(listOf(BookmarkSyncedItemDb(id, BookmarkSyncedItemDb.Type.FOLDER,
            null, null, null, null, null, null, null, null, null, name, null, null, null, null))) }
        return id
    }

    private fun rows() = stub.call { dao.observeBookmarkSyncItems().first() }

    @Test
    fun documentAndBookmarkReachTheServerAndRoomOnce() {
        val folder = folder("Work")
        assertEquals(BookmarkResult.DocumentSuccess(false), add(folder, 100, whole = true))
        // Whether LAW 101 is offline depends on what earlier tests stored; the result reports it as it is.
        val offline = loader.isStored("LAW", "101")
        assertEquals(BookmarkResult.BookmarkSuccess(offline), add(folder, 101, whole = false))

        // The first server entry is the folder made above, so dropping it leaves the document and
        // then the bookmark, in the order they were added.
        val (document, bookmark) = server.bookmarks.drop(1)
        assertEquals(listOf("document", folder, 100, null), listOf(document.type, document.parentId, document.docNumber, document.label))
        assertEquals(listOf("bookmark", folder, "Art. 5", "see art. 5", 20, 3),
            listOf(bookmark.type, bookmark.parentId, bookmark.name, bookmark.comment, bookmark.label, bookmark.offset))
        val stored = rows().associateBy { it.id }
        assertEquals(listOf(BookmarkSyncedItemDb.Type.DOCUMENT, folder, 100), stored.getValue(document.id).let { listOf(it.type, it.parentId, it.docNumber) })
        // Room keeps the paragraph, 12, besides the label 20 and offset 3 that also reached the
        // server.
        assertEquals(listOf(folder, "Art. 5", "see art. 5", 12, 20, 3), stored.getValue(bookmark.id).let {
            listOf(it.parentId, it.name, it.comment, it.paragraph, it.label, it.offset) })

        // The same document or the same position in the folder again is refused and sent nowhere.
        assertEquals(BookmarkResult.ErrorResult(BookmarkResult.ErrorReason.Timeout), add(folder, 100, whole = true))
        assertEquals(BookmarkResult.ErrorResult(BookmarkResult.ErrorReason.NoNetwork), add(folder, 101, whole = false))
        // Three entries remain: the folder, document 100 and the bookmark on 101.
        assertEquals(3, server.bookmarks.size)
        assertEquals(3, rows().size)
    }

    @Test
    fun deletedFolderLeavesNothingOnTheServerOrInRoom() {
        val folder = folder("Work")
        add(folder, 100, whole = true)
        add(folder, 101, whole = false)

        // Deleting the folder id with an empty parent and no reborn root reports that single id as
        // deleted.
        assertEquals(Result.success(listOf(folder)), delete(listOf(folder), "", rebornFakeRoot = false))
        assertEquals(emptyList<OnlineServer.Bookmark>(), server.bookmarks)
        // The folder's document and bookmark go from Room with it.
        assertEquals(emptyList<BookmarkSyncedItemDb>(), rows())
    }

    @Test
    fun removingTheLastBookmarkOfADocumentKeepsTheDocumentWhole() {
        val folder = folder("Work")
        add(folder, 101, whole = false)
        val bookmark = server.bookmarks.last().id

        // With rebornFakeRoot true, removing the only bookmark on 101 leaves a whole-document
        // entry for 101 in the same folder, appended as the server's last entry.
        assertEquals(Result.success(listOf(bookmark)), delete(listOf(bookmark), folder, rebornFakeRoot = true))
        val document = server.bookmarks.last()
        assertEquals(listOf("document", folder, 101), listOf(document.type, document.parentId, document.docNumber))
        assertEquals(listOf(Triple(BookmarkSyncedItemDb.Type.DOCUMENT, folder, 101)),
            rows().filter { it.id != folder }.map { Triple(it.type, it.parentId, it.docNumber) })
        // The Room DOCUMENT row takes the server's new id, so both stores name the same entry.
        assertEquals(document.id, rows().single { it.type == BookmarkSyncedItemDb.Type.DOCUMENT }.id)
    }
}
