package com.calvera.app.doc.viewer

import com.calvera.app.R
import com.calvera.app.Screen
import com.calvera.app.doc.add_to_favorites.AddToFavoritesFragment
import com.calvera.app.doc.bookmarks.BookmarksFragment
import com.calvera.app.doc.changes.ChangesFragment
import com.calvera.app.doc.esse.EsseFragment
import com.calvera.app.waitFor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BookmarksFromViewerTest {

    /**
     * Bookmarks from the viewer, for a user without an online account: the bookmark button keeps
     * the paragraph the page reports as a bookmark on the device ("Фрагмент добавлен в Закладки"),
     * the menu's bookmarks list this document's bookmarks, and a tapped one positions the page at
     * its paragraph.
     */
    @Test
    fun paragraphIsBookmarkedListedAndOpened() { ViewerKit().use { v ->
        val doc = v.open("LAW", "101")
        doc.bookmarkParagraph(2, "Mark two")
        Screen(doc).waitFor("Фрагмент добавлен в Закладки")

        doc.menu(R.id.menuBookmarks)
        doc.dialog<BookmarksFragment>("bookmarks")
        windows().waitFor("Mark two").click("Mark two")
        waitFor("the bookmark's paragraph") { doc.lastScript?.takeIf { it.startsWith("positionTo({para: 2") } }
    } }

    /**
     * A monitored document opened from its changes (control id) shows them (ChangesFragment): the
     * server's title, message and one row per change; a row runs its action (the note opens about
     * the document).
     */
    @Test
    fun monitoredDocumentShowsItsChanges() { ViewerKit().use { v ->
        val doc = v.open("LAW", "100", controlId = "100.LAW")
        doc.loaded()
        doc.dialog<ChangesFragment>("changes")
        val screen = windows().waitFor("Changed on 2024-04-02")
        assertEquals(listOf(true, true, true, true), listOf("Civil Code of the Federation. Part one", "Review", "Edition 1", "Note").map { screen.has(it) })
        screen.click("Note")
        doc.dialog<EsseFragment>("esse")
    } }

    /**
     * A signed-in user's bookmark goes to the server, into a folder of the user's bookmark folders
     * (synced from the server): the paragraph's bookmark sheet offers the folders, the chosen
     * folder takes the bookmark (its document, label and name) and the viewer says it is added.
     */
    @Test
    fun paragraphIsBookmarkedIntoAServerFolder() { ViewerKit(signedIn = true).use { v ->
        val doc = v.open("LAW", "101")
        doc.bookmarkParagraph(2, "Part two")
        doc.dialog<AddToFavoritesFragment>("add_to_favorites")
        windows().waitFor("Папка не выбрана").click("Папка не выбрана")
        windows().waitFor("Court practice").click("Court practice").click("Выбрать")
        windows().waitFor("Court practice").press(last = true) { windows().labelOf(it) == "Добавить" }

        val added = waitFor("the bookmark on the server") { v.online.bookmarks.firstOrNull { it.type == "bookmark" } }
        assertEquals(listOf("BF1", "LAW", 101, 20, "Part two"), listOf(added.parentId, added.base, added.docNumber, added.label, added.name))
        Screen(doc).waitFor("Фрагмент добавлен в Закладки")
    } }

    /**
     * The document goes into a server folder ("Папки"): the folder tree offers the user's server
     * folders (a folder inside its group), and the chosen folder takes the document on the server.
     */
    @Test
    fun documentIsAddedToAServerFolder() { ViewerKit(signedIn = true).use { v ->
        val doc = v.open("LAW", "200")
        doc.bookmarkParagraph()
        doc.dialog<AddToFavoritesFragment>("add_to_favorites")
        windows().waitFor("Папки").press { windows().labelOf(it) == "Папки" }
        windows().waitFor("Открыть дерево папок").click("Открыть дерево папок")
        windows().waitFor("Taxes").click("Taxes").click("Choose")
        windows().waitFor("Taxes").press(last = true) { windows().labelOf(it) == "Add to folder" }

        waitFor("the document in the folder") { v.online.folderItems.single { it.id == "F2" }.docs.takeIf { it.isNotEmpty() } }
            .let { assertEquals(listOf("200.LAW"), it) }
    } }

    /**
     * Monitoring ("Документы на контроле", "Добавить") puts the document under monitoring: the
     * server's monitored list gains the whole document, and the viewer says so.
     */
    @Test
    fun documentIsPutUnderMonitoring() { ViewerKit(signedIn = true).use { v ->
        val doc = v.open("LAW", "200")
        doc.bookmarkParagraph()
        doc.dialog<AddToFavoritesFragment>("add_to_favorites")
        windows().waitFor("Документы на контроле").press { windows().labelOf(it) == "Документы на контроле" }
        windows().press(last = true) { windows().labelOf(it) == "Добавить" }
        val added = waitFor("the document monitored on the server") { v.online.monitoredItems.firstOrNull { it.id == "200.LAW" } }
        assertEquals(listOf(true, null), listOf(added.whole, added.label))
        windows().waitFor("Документ поставлен на контроль")
    } }
}
