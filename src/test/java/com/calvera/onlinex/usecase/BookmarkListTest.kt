package com.calvera.onlinex.usecase

import app.search.ListEntry
import com.calvera.app.storage.bookmarks.BookmarkDb
import com.calvera.app.storage.bookmarks.BookmarkRootDb
import com.calvera.onlinex.OnlineStub
import com.calvera.onlinex.model.Position
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The local bookmark list of one document (bookmarks.db) through Repository.bookmarksInRange.
 */
@RunWith(RobolectricTestRunner::class)
class BookmarkListTest {

    private val stub = OnlineStub()
    private val dao = stub.dao

    @After
    fun close() = stub.close()

    @Test
    fun documentThenBookmarksByParagraphWithTheNearestMarked() = runBlocking {
        val root = dao.insertBookmarkRoot(BookmarkRootDb(0, null, "LAW", "1", null, "1", null, null,
            "none", "none", null, "Code 1", 0))
        for ((name, par) in listOf("Thirty" to "p30", "Ten" to "p10", "Twenty" to "p20")) {
            dao.insertBookmark(BookmarkDb(0, name, null, 0, par, 5L, root))
        }

        // Paragraph 30 lies past the end (25); 20 is the first at or after the start (15).
        val list = stub.repository.bookmarksInRange("LAW", "1", Position.Paragraph(15), Position.Paragraph(25)).first()

        assertEquals(listOf(false, false, true, false), list.map { it.isNearest })
        assertEquals(listOf("Ten", "Twenty", "Thirty"),
            list.filterIsInstance<ListEntry.SecondaryEntry>().map { it.data.name })
        // The document has bookmarks, so its entry carries false.
        assertEquals(false, (list.first() as ListEntry.MainEntry).canDelete)
    }
}
