package com.calvera.app.main.ui.screens.search

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchScreenTest {

    /**
     * A search card for "code" gives the tree of the bases that hold documents (LAW, QUEST) and
     * the first base's documents page by page; another base picked in the tree lists its own,
     * and a tapped document opens in the viewer.
     */
    @Test
    fun treeAndPagedDocumentsOpenTheDocument() = searchKit().use { kit ->
        val ui = kit.home()
        ui.click("Открыть главное меню").click("Advanced search").waitFor("Search card")
        ui.click("Название документа").type("code").click("Search").waitFor("Название документа: code")
        // The first base's three documents come in two pages (the server's page holds two).
        ui.tap("Найти").waitFor("Tax Code of the Federation")
        assertTrue(ui.has("Civil Code of the Federation. Part one") && ui.has("Civil Code of the Federation. Part two"))

        ui.click("Select as base")
        assertEquals(listOf("LAW 3", "QUEST 1"), ui.texts())
        ui.click("QUEST 1").waitFor("Answer on civil code questions")
        assertFalse(ui.has("Tax Code of the Federation"))

        ui.click("Select as base").click("LAW 3").click("Civil Code of the Federation. Part two")
        val doc = kit.started()
        assertEquals("LAW" to "101", doc.getStringExtra("doc_base") to doc.getStringExtra("doc_num"))
    }
}
