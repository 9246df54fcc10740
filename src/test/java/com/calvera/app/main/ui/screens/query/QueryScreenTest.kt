package com.calvera.app.main.ui.screens.query

import com.calvera.app.main.ui.screens.search.home
import com.calvera.app.main.ui.screens.search.searchKit
import com.calvera.app.main.ui.screens.search.started
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QueryScreenTest {

    /**
     * The query screen in the modes a user meets from the home screen: quick search from the
     * search row (a server hint opens its document, a query without letters is refused, a submit
     * runs the quick search) and the search card's title, text, authority and number fields (a
     * submit or a hint fills the field).
     */
    @Test
    fun hintsAndSubmitBecomeTheirActions() = searchKit().use { kit ->
        val ui = kit.home()

        ui.click("Search").waitFor("Quick search").type("ta").waitFor("Tax Code of the Federation")
        ui.click("Tax Code of the Federation")
        val doc = kit.started()
        assertEquals("LAW" to "200", doc.getStringExtra("doc_base") to doc.getStringExtra("doc_num"))
        // The query screen closed into a home screen that shows the query.
        ui.waitFor("Codes")
        assertTrue(ui.texts().toString(), "ta" in ui.texts())

        ui.click("ta").waitFor("Quick search").type("--").click("Find")
        ui.waitFor("The query must contain letters or digits").click("OK").waitGone("The query must contain")
        ui.type("civil code").ime().waitFor("Civil Code of the Federation. Part two")
        assertFalse(ui.has("Quick search"))

        ui.back().waitFor("Codes").click("Открыть главное меню").click("Advanced search").waitFor("Search card")
        ui.click("Название документа").waitFor("Title").type("tax").click("Search").waitFor("Название документа: tax")
        ui.click("Текст документа").waitFor("Text").type("federation").ime().waitFor("Текст документа: federation")
        ui.click("Принявший орган").waitFor("Authority").type("Gov").waitFor("Government")
        ui.click("Government").waitFor("Принявший орган: Government")
        ui.click("Номер документа").waitFor("Number").type("20").waitFor("200")
        ui.click("200").waitFor("Номер документа: 200")
        assertTrue(ui.has("Название документа: tax") && ui.has("Текст документа: federation"))
    }
}
