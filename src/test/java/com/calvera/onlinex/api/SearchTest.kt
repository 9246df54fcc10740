package com.calvera.onlinex.api

import app.search.SearchItem
import app.search.Syntax
import com.calvera.app.retrofit.api.DocumentApi
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.onlinex.awaitOnMain
import com.calvera.onlinex.internal.HtmlDocumentParser
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.model.Restriction
import com.calvera.onlinex.model.Target
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import onlineserver.OnlineServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Result pages and syntax correction, asked of the stub server the way Repository asks. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    private val server = OnlineServer()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val loader = DocumentLoader.getInstance()

    @Before
    fun setUp() {
        loader.setContext(RuntimeEnvironment.getApplication())
        DocumentApi.putCache(emptySet<String>())
        DocumentApi.setSessionKey(server.url)
    }

    @After
    fun tearDown() {
        scope.cancel()
        server.close()
    }

    @Test
    fun aQueryGivesPagesOfResultsWithTheirNeighbourRanges() {
        val api = ApiSearch(loader, HtmlDocumentParser())
        val first = scope.async { api.get("code", "list", 1..2, "LAW") }.awaitOnMain().getOrThrow()
        // Three LAW titles hold "code": rows 1..2 come first, row 3 is the next page.
        assertEquals(1..2, first.page.range)
        assertEquals(null, first.page.prevRange)
        assertEquals(3..3, first.page.nextRange)
        val doc = first.items[0] as SearchItem.Doc
        assertEquals(1, doc.index)
        assertEquals("Civil Code of the Federation. Part one", doc.name.name.text)
        assertEquals(Restriction.AVAILABLE, doc.restriction)
        assertEquals(
            Action.ActionData("LAW", "100", Target.Blank, Position.Label(0), Action.ActionData.Extra.Link("code", "list", "LAW")),
            doc.action
        )

        val last = scope.async { api.get("code", "list", first.page.nextRange!!, "LAW") }.awaitOnMain().getOrThrow()
        assertEquals(listOf(3), last.items.map { it.index })
        assertEquals(1..2, last.page.prevRange)
        assertEquals(null, last.page.nextRange)
    }

    @Test
    fun nothingFoundGivesAnEmptyPageWithNoNeighbours() {
        // total = 0 must not break the range arithmetic (coerceIn(1, 0) would throw).
        val api = ApiSearch(loader, HtmlDocumentParser())
        val page = scope.async { api.get("nothing", "list", 1..50, "LAW") }.awaitOnMain().getOrThrow()
        assertEquals(emptyList<SearchItem>(), page.items)
        assertEquals(null, page.page.prevRange)
        assertEquals(null, page.page.nextRange)
    }

    @Test
    fun aMistypedQueryGetsItsCorrection() {
        val click = Action.SearchPlus("civl code", isSyntaxOn = false)
        val syntax = scope.async { ApiSyntax(loader).fetchSyntax("civl code") { click } }.awaitOnMain().getOrThrow()
        assertEquals(Syntax.Query.Fixed(after = "civil code", before = "civl code", action = click), syntax.query)
        assertEquals(listOf(Syntax.Mistake.Word(start = 0, length = 4)), syntax.mistakes)
        assertEquals(listOf("syntax"), server.requests)
    }

    @Test
    fun aQueryWithoutMistakesGetsNoSuggestion() {
        val syntax = scope.async { ApiSyntax(loader).fetchSyntax("civil code") { error("not asked") } }.awaitOnMain().getOrThrow()
        assertEquals(Syntax.Query.EmptyQuery, syntax.query)
        assertEquals(emptyList<Syntax.Mistake>(), syntax.mistakes)
    }
}
