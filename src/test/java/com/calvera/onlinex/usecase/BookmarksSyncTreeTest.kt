package com.calvera.onlinex.usecase

import com.calvera.app.storage.bookmarks.BookmarkSyncedItemDb
import com.calvera.app.storage.bookmarks.BookmarkSyncedItemDb.Type
import com.calvera.onlinex.OnlineStub
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The favourite bookmarks tree from BookmarkSyncedItemDb rows as SyncBookmarksListWorker stores
 * them, through Repository.bookmarksSyncTreeFlow.
 */
@RunWith(RobolectricTestRunner::class)
class BookmarksSyncTreeTest {

    private val stub = OnlineStub()
    private val context = stub.context
    private val database = stub.bookmarks

    @After
    fun close() = stub.close()

    private fun item(id: String, type: Type, parentId: String?, name: String?, docNumber: Int? = null) =
        BookmarkSyncedItemDb(id, type, null, parentId, "Doc $docNumber", null, null, null, null,
            if (type == Type.BOOKMARK) 10 else null, null, name, null, docNumber?.let { "LAW" }, docNumber, null)

    @Test
    fun rootHoldsFoldersAndDocumentsWithTheirBookmarks() {
        runBlocking {
            database.bookmarksDao.setBookmarkSyncItems(listOf(
                item("f1", Type.FOLDER, null, "Taxes"),
                item("f2", Type.FOLDER, "f1", "Old"),
                // The bookmark comes before its document: the document still takes it over.
                item("b1", Type.BOOKMARK, "f1", "Art. 1", 100),
                item("d1", Type.DOCUMENT, "f1", null, 100),
                item("b2", Type.BOOKMARK, null, "Art. 2", 200),
            ))
        }
        val flow = stub.repository(database.bookmarksDao).bookmarksSyncTreeFlow("")
        val root = stub.call { flow.first() }!!

        assertEquals(listOf("f1"), root.children.map { it.element.id })
        // A bookmark without a folder hangs under the root in a stand-in document.
        assertEquals(listOf("FAKE_DOC_LAW_200_b2" to listOf("b2")), root.docs.map { it.id to it.bookmarks.map { b -> b.id } })
        val taxes = root.children.single()
        assertEquals(listOf(1, 2), listOf(taxes.level, taxes.children.single().level))
        assertEquals(listOf("d1" to listOf("b1")), taxes.docs.map { it.id to it.bookmarks.map { b -> b.id } })
    }
}
