/*
 * Exercises Repository.addBookmark against a fresh stub: each call stores a document root keyed by
 * base and number, with a bookmark for the given paragraph where one is added. The tests read the
 * result back through the stub's bookmarks DAO. One test covers duplicate and paragraph-0 handling
 * and where new roots are placed. The other fills the store to its document limit with raw inserts
 * and checks that only new documents are then refused.
 */
package com.calvera.onlinex.usecase

import android.os.Environment
import app.search.OfflineResult
import com.calvera.app.daos.DocItemDao
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.storage.bookmarks.BookmarkRootDb
import com.calvera.app.storage.bookmarks.BookmarksDatabase
import com.calvera.onlinex.OnlineStub
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.model.TextUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment

/**
 * Adding a local bookmark (bookmarks.db) through Repository.addBookmark.
 */
@RunWith(RobolectricTestRunner::class)
class BookmarkAddTest {

    private val stub = OnlineStub()
    /**
     * Kotlin runs property initialisers and init blocks in declaration order, so the external
     * storage state is set after the stub exists but before dao and repository are read from it.
     */
    init {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    }
    private val dao = stub.dao
    private val repository = stub.repository

    @After
    fun close() = stub.close()

    /**
     * Every call uses base LAW and a TextUnit at paragraph parNum with label 20 and offset 2, so
     * add("100", 12) yields a bookmark named "Article 12" with dst "20" and offset 2.
     */
    private suspend fun add(docNum: String, parNum: Int) = repository.addBookmark(
        "LAW", docNum, "rubr", "none", DocItemDao.DocTypeInList.none, docNum, "2024-01-01", "Code $docNum",
        TextUnit(Position.Paragraph(parNum), "Article $parNum", 20, 2, emptyList()))

    @Test
    fun bookmarkGoesUnderItsDocumentOncePerParagraph() = runBlocking {
        assertTrue(add("100", 12) is OfflineResult.SuccessResult)
        val root = dao.observeItemByKey("LAW", "100").first().single()
        assertEquals(listOf(Triple("Article 12", "20", 2)), root.bookmarks.map { Triple(it.bookmarkName, it.dst, it.offset) })

        // The same paragraph again, or paragraph 0 of a stored document, is refused.
        assertEquals(OfflineResult.ErrorReason.Forbidden, (add("100", 12) as OfflineResult.ErrorResult).reason)
        assertEquals(OfflineResult.ErrorReason.Forbidden, (add("100", 0) as OfflineResult.ErrorResult).reason)
        assertTrue(add("100", 13) is OfflineResult.SuccessResult)
        // Paragraph 0 of a new document stores the document alone.
        assertTrue(add("200", 0) is OfflineResult.SuccessResult)
        // Sorted by document number, 100 holds paragraphs 12 and 13 while 200 holds none, giving
        // [2, 0].
        assertEquals(listOf(2, 0), dao.observeAllBookmarkRoots().first().sortedBy { it.docItem.docNum }.map { it.bookmarks.size })
        // A new document goes on top, also above one stored at position 0 (as FavStorage stores favourites).
        dao.insertBookmarkRoot(BookmarkRootDb(0, null, "LAW", "300", null, "300", null, null, "none", null, null, "d", 0))
        assertTrue(add("400", 0) is OfflineResult.SuccessResult)
        assertEquals("400", dao.observeAllBookmarkRoots().first().first().docItem.docNum)
    }

    @Test
    fun aHundredDocumentsAreTheLimit() = runBlocking {
        // Roots "0" to "99" at positions 0 to 99 make exactly 100 stored documents.
        repeat(100) {
            dao.insertBookmarkRoot(BookmarkRootDb(0, null, "LAW", "$it", null, "$it", null, null, "none", null, null, "d", it))
        }
        assertEquals(OfflineResult.ErrorReason.Cancelled, (add("500", 3) as OfflineResult.ErrorResult).reason)
        // A stored document still takes bookmarks.
        assertTrue(add("7", 3) is OfflineResult.SuccessResult)
    }
}
