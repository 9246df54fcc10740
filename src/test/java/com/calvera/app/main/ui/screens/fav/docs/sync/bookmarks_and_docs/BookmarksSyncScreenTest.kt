package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs

import com.calvera.app.main.ui.screens.fav.FavKit
import com.calvera.app.waitFor
import onlineserver.OnlineServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BookmarksSyncScreenTest {

    /** A folder "Work" on the server holding LAW 100 whole and a bookmark in LAW 101. */
    private fun OnlineServer.seed() {
        val t = "2024-05-01T10:00:00+03:00"
        bookmarks += OnlineServer.Bookmark("w1", "folder", t, null, "Work", null, null, null, null, null, null)
        bookmarks += OnlineServer.Bookmark("w2", "document", t, "w1", null, null, null, null, "LAW", 100, null)
        bookmarks += OnlineServer.Bookmark("w3", "bookmark", t, "w1", "Art. 5", "see art. 5", 20, 3, "LAW", 101, false)
    }

    private fun OnlineServer.item(id: String) = bookmarks.firstOrNull { it.id == id }

    /** Seeds the server, signs in, and opens the folder "Work" in Favorites. */
    private fun FavKit.openWorkFolder() {
        kit.online.seed()
        signInToFavourites()
        awaitSync()
        click("Favorites")
        waitFor("Work")
        clickTag("bookmarks_folder_w1")
        waitFor("Art. 5")
    }

    /**
     * The server's favourites as their tree: a folder opens its documents and bookmarks; a long
     * press selects; the one selected bookmark is edited in its sheet, the selection deleted after
     * its confirmation, the one selected folder renamed, each on the server.
     */
    @Test
    fun treeItemsAreEditedDeletedAndRenamedOnTheServer() {
        FavKit().use { f ->
            val server = f.kit.online
            f.openWorkFolder()
            // The bookmark comes under a row of its own document.
            assertEquals(listOf("bookmarks_doc_w2", "bookmarks_doc_FAKE_DOC_LAW_101_w3", "bookmarks_bookmark_w3"),
                f.tags("bookmarks_").filter { it.startsWith("bookmarks_doc_") || it.startsWith("bookmarks_bookmark_") })

            f.longClickTag("bookmarks_bookmark_w3")
            f.click("Редактировать закладку")
            f.waitFor("Редактирование закладки")
            f.type("Art. 5, p. 2", "Art. 5")
            f.type("the second paragraph", "see art. 5")
            f.click("Изменить")
            waitFor("the bookmark updated on the server") { server.item("w3")?.takeIf { it.name == "Art. 5, p. 2" } }
                .let { assertEquals("the second paragraph", it.comment) }

            f.longClickTag("bookmarks_doc_w2")
            f.click("Удалить объекты")
            f.waitFor("Вы собираетесь удалить")
            f.clickExactly("Удалить")
            waitFor("the document deleted on the server") { if (server.item("w2") == null) Unit else null }

            f.back()
            waitFor("the root list") { if (f.tagged("bookmarks_bookmark_w3") == null) f.tagged("bookmarks_folder_w1") else null }
            f.longClickTag("bookmarks_folder_w1")
            f.click("Переименовать папку")
            f.type("Work 2024")
            f.clickExactly("Переименовать")
            waitFor("the folder renamed on the server") { server.item("w1")?.takeIf { it.name == "Work 2024" } }
        }
    }

    /** A pull to refresh in an open folder that was deleted elsewhere empties the folder's screen. */
    @Test
    fun anOpenFolderDeletedElsewhereEmptiesOnRefresh() {
        FavKit().use { f ->
            val server = f.kit.online
            f.openWorkFolder()

            server.bookmarks.removeIf { it.id == "w1" || it.parentId == "w1" }
            f.dragDown(f.tagged("bookmarks_sync_list")!!, 600f)
            f.awaitSync()
            f.waitGone("Art. 5")
        }
    }
}
