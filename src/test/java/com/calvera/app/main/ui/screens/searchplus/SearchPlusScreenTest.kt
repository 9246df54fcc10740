package com.calvera.app.main.ui.screens.searchplus

import com.calvera.app.main.ui.screens.search.home
import com.calvera.app.main.ui.screens.search.searchKit
import com.calvera.app.retrofit.api.DocumentApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchPlusScreenTest {

    /**
     * Quick search from the home screen: with the server out of reach the no-connection panel, whose
     * Retry (the server back) gives the results; the court-practice row searches there; see-also
     * opens its title's own search; a query that finds nothing advises the search in texts, which
     * runs as a search card's.
     */
    @Test
    fun resultsSeeAlsoAdviceAndRetry() = searchKit().use { kit ->
        val ui = kit.home()
        DocumentApi.setSessionKey("http://127.0.0.1:1")
        ui.click("Search").waitFor("Quick search").type("civil code").ime().waitFor("Retry")
        DocumentApi.setSessionKey(kit.online.url)
        ui.click("Retry").waitFor("Civil Code of the Federation. Part one")
        assertTrue(ui.has("Civil Code of the Federation. Part two") && ui.has("Answer on civil code questions"))
        // Searching in court practice runs the query again there (the row is not offered in it).
        val queries = kit.online.requests.count { it == "query" }
        ui.click("Search in court practice").waitGone("Search in court practice")
        assertEquals(queries + 1, kit.online.requests.count { it == "query" })

        ui.click("Развернуть список Смотреть также").waitFor("Tax Code of the Federation")
        ui.click("Tax Code of the Federation").waitFor("Поиск в списке: Tax Code of the Federation")
        ui.waitFor("Tax Code of the Federation Результат поиска")

        ui.click("Поиск в списке: Tax Code of the Federation").waitFor("Quick search").type("maritime").ime()
        ui.waitFor("Nothing was found in the titles").click("Search in texts")
        // The text search is a search card's (card, then its tree), which finds nothing either.
        ui.waitFor("Попробуйте изменить поисковый запрос.")
        assertEquals(listOf("card", "query"), kit.online.requests.takeLast(2))
    }
}
