package com.calvera.app.main.ui.screens.refine

import com.calvera.app.main.ui.screens.search.home
import com.calvera.app.main.ui.screens.search.searchKit
import com.calvera.app.main.ui.screens.search.started
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RefineScreenTest {

    /**
     * A search card's list ("code") refined by "tax": the section tree with the refined counts and
     * the matching document, which opens; a typo ("tx") is corrected, and "Искать" searches the
     * query as typed, which finds nothing.
     */
    @Test
    fun sectionTreeResultsAndAutocorrection() = searchKit().use { kit ->
        val ui = kit.home()
        ui.click("Открыть главное меню").click("Advanced search").waitFor("Search card")
        ui.click("Название документа").type("code").click("Search").waitFor("Название документа: code")
        ui.tap("Найти").waitFor("Tax Code of the Federation")

        ui.click("Поиск в списке").type("tax").ime().waitFor("Поиск в списке: tax").waitFor("Tax Code of the Federation")
        assertFalse(ui.has("Civil Code of the Federation"))
        ui.click("Select as base")
        assertEquals(listOf("LAW 1 of 1"), ui.texts())
        ui.click("LAW 1 of 1").click("Tax Code of the Federation")
        val doc = kit.started()
        assertEquals("LAW" to "200", doc.getStringExtra("doc_base") to doc.getStringExtra("doc_num"))

        ui.click("Поиск в списке").type("tx").ime().waitFor("Исправлена опечатка «tx»")
        ui.waitFor("Поиск в списке: tax").waitFor("Tax Code of the Federation")
        ui.click("Искать").waitFor("По запросу «tx» ничего не найдено")
        Unit
    }
}
