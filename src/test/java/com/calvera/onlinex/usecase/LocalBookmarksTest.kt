/*
 * Creates roots and bookmarks through the stub's DAO and edits them through Repository rename,
 * reorderBookmarks, deleteBookmark and deleteBookmarkFolder. The effect is read back from the DAO
 * or from bookmarkTreeFlow. Roots get positions 0, 1 and 2, which fix the starting order of the
 * tree. The first test runs one edit after another on that shared state; the second checks that
 * blank names leave the rows untouched.
 */
package com.calvera.onlinex.usecase

import app.search.DocName
import com.calvera.app.storage.bookmarks.BookmarkDb
import com.calvera.app.storage.bookmarks.BookmarkRootDb
import com.calvera.onlinex.OnlineStub
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.BookmarkDocItem
import com.calvera.onlinex.model.BookmarkItem
import com.calvera.onlinex.model.DocStatus
import com.calvera.onlinex.model.Target
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Local bookmarks (bookmarks.db) through Repository as the UI calls it: rename, reorder, remove.
 */
@RunWith(RobolectricTestRunner::class)
class LocalBookmarksTest {

    private val stub = OnlineStub()
    private val dao = stub.dao
    private val repository = stub.repository

    @After
    fun close() = stub.close()

    /**
     * The position argument is the last constructor value, and the tree checks below show it
     * setting where the root appears.
     */
    private fun root(docNum: String, position: Int) = BookmarkRootDb(0, null, "LAW", docNum, null, docNum, null,
        null, "none", "none", null, "Code $docNum", position)

    /**
     * id carries the inserted root's row id, and header the stored header or null.
     */
    private fun docItem(id: Long, docNum: String, header: String?) = BookmarkDocItem(
        base = "LAW", docNum = docNum, docStatus = DocStatus.DEFAULT, name = DocName(),
        action = Action.ActionData("LAW", docNum, Target.Self), id = id, header = header)

    @Test
    fun bookmarksAreRenamedReorderedAndRemoved() = runBlocking {
        val first = dao.insertBookmarkRoot(root("1", 0))
        val second = dao.insertBookmarkRoot(root("2", 1))
        val third = dao.insertBookmarkRoot(root("3", 2))
        val mark = dao.insertBookmark(BookmarkDb(0, "Art. 1", "10", 0, "1", 5L, first))
        val action = Action.ActionData("LAW", "1", Target.Self)

        assertEquals(Result.success(Unit), repository.rename(BookmarkItem("Art. 1", action, mark), "Article one"))
        assertEquals(listOf("Article one"), dao.observeAllBookmarks().first().map { it.bookmarkName })
        // The title goes into the header's TH div.
        assertEquals(Result.success(Unit), repository.rename(docItem(second, "2", null), "My code"))
        val renamed = dao.observeItemByKey("LAW", "2").first().single().docItem
        assertEquals("My code", renamed.userName)
        assertEquals("<div class=\"TH\"><span class=\"blk\">My code</span></div>", renamed.header)

        // Moving the root from index 0 to index 2 turns [1, 2, 3] into [2, 3, 1].
        repository.reorderBookmarks(docItem(first, "1", null), 0, 2)
        assertEquals(listOf(second, third, first), stub.call { repository.bookmarkTreeFlow().first() }.map { it.data.id })

        // Deleting the only bookmark of root 1 leaves the root itself in the tree, as the next
        // tree check shows.
        repository.deleteBookmark(BookmarkItem("Article one", action, mark))
        assertTrue(dao.observeAllBookmarks().first().isEmpty())
        repository.deleteBookmarkFolder(docItem(third, "3", null))
        // Removing root 3 from [2, 3, 1] leaves [2, 1], with the remaining order unchanged.
        assertEquals(listOf(second, first), stub.call { repository.bookmarkTreeFlow().first() }.map { it.data.id })
    }

    @Test
    fun blankNamesAreRefusedAndNothingChanges() = runBlocking {
        val root = dao.insertBookmarkRoot(root("1", 0))
        val mark = dao.insertBookmark(BookmarkDb(0, "Art. 1", "10", 0, "1", 5L, root))

        // A single space counts as blank, as does the empty string below; both calls return a
        // failed Result.
        assertTrue(repository.rename(BookmarkItem("Art. 1", Action.ActionData("LAW", "1", Target.Self), mark), " ").isFailure)
        assertTrue(repository.rename(docItem(root, "1", "<div class=\"TH\">Code</div>"), "").isFailure)
        assertEquals(listOf("Art. 1"), dao.observeAllBookmarks().first().map { it.bookmarkName })
        assertEquals(null, dao.observeBookmarkRoots().first().single().userName)
    }
}
