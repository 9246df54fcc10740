package com.calvera.app.main.ui.screens.refine

import com.calvera.app.main.ui.navController
import com.calvera.app.main.ui.navigation.Destination
import com.calvera.app.main.ui.navigation.handleAction
import com.calvera.app.main.ui.route
import com.calvera.app.main.ui.screens.search.Ui
import com.calvera.app.main.ui.screens.search.home
import com.calvera.app.main.ui.screens.search.searchKit
import com.calvera.app.main.ui.screens.search.started
import com.calvera.app.waitFor
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.model.TreeListQuery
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

    /**
     * The references to the Tax Code's older edition (LAW 200; the actual one is 201), searched as
     * a link in that edition searches them (the router's Search with the actual edition's options).
     * Refined by "questions", the selected base LAW holds nothing: "Go to actual edition" opens
     * LAW 201 as the actual edition. Refined by "tax", nothing is found among the references:
     * "Search everywhere" repeats the query over all bases (search-plus), which finds the Tax Code.
     */
    @Test
    fun actualEditionAndEverywhereActions() = searchKit().use { kit ->
        val main = kit.launch().get()
        val ui = Ui(main).waitFor("Codes").click("Skip").waitGone("Welcome")
        val nav = navController(main)
        val refs = TreeListQuery.Ref(TreeListQuery.Ref.Mode.BackRefs, refBase = "LAW", refDoc = "200")
        handleAction(Action.Search(refs, Action.Search.SearchOptions("LAW", "201", Position.Relative("200", 3))), nav, main)
        ui.waitFor("Civil Code of the Federation. Part two")

        ui.click("Поиск в списке").type("questions").ime().waitFor("Actual edition is required")
        assertEquals(Destination.Refine.route, nav.route)
        ui.click("Go to actual edition")
        val doc = kit.started()
        assertEquals(listOf("LAW", "201", true), listOf(doc.getStringExtra("doc_base"), doc.getStringExtra("doc_num"), doc.getBooleanExtra("open_actual_edition", false)))

        ui.click("Поиск в списке").type("tax").ime().waitFor("По запросу «tax» ничего не найдено")
        ui.click("Search everywhere")
        waitFor("the search-plus screen") { nav.route.takeIf { it == Destination.SearchPlus.route } }
        assertEquals("tax", nav.currentBackStackEntry!!.arguments!!.getString("query"))
        ui.waitFor("Tax Code of the Federation")
        Unit
    }
}
