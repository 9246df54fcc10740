/*
 * Opens the codes, reference-information and reviews lists from the home cards, and checks that a
 * stored item starts the document viewer with the expected base and number extras. After each
 * check, Back returns home before the next card is opened.
 */
package com.calvera.app.main.ui.screens.codex

import com.calvera.app.doc.viewer.DocViewerActivity
import com.calvera.app.main.ui.screens.Ui
import com.calvera.app.main.ui.screens.appKit
import com.calvera.app.main.ui.screens.back
import com.calvera.app.main.ui.screens.started
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The codex, reference-information and review lists (routes codex, info, review), from the home cards. */
@RunWith(RobolectricTestRunner::class)
class DocListsScreensTest {
    @Test
    fun listsShowTheirStoredItemsWhichOpenTheirDocuments(): Unit = appKit().use { kit ->
        val main = kit.launch()
        val ui = Ui(main.get()).home()
        // Gives the pair of extras, for example "LAW" to "449455", so both the base and the number
        // must match.
        fun opened() = kit.started(DocViewerActivity::class.java).let { it.getStringExtra("doc_base") to it.getStringExtra("doc_num") }

        // Waiting until main_cards is gone keeps the item click from matching a node on the home
        // screen underneath.
        ui.click("Codes").waitGone("main_cards").click("Гражданский кодекс (часть 2)")
        assertEquals("LAW" to "449455", opened())
        main.back(ui, "Back")
        // Scrolls the list tagged main_cards, not the first scrollable list, to reach a card below
        // the visible ones.
        ui.scrollTo("Reference information", "main_cards").click("Reference information").waitGone("main_cards")
        // A group opens to its items (they come in by scrolling the list).
        ui.click("Календари").scrollTo("Производственный календарь").click("Производственный календарь")
        assertEquals("LAW" to "419959", opened())
        main.back(ui, "Back")
        ui.scrollTo("Reviews", "main_cards").click("Reviews").waitGone("main_cards").click("Новости для юриста")
        assertEquals("LAW" to "179580", opened())
    }
}
