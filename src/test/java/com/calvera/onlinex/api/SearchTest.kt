package com.calvera.onlinex.api

import app.search.SearchItem
import app.search.Syntax
import com.calvera.onlinex.OnlineStub
import com.calvera.onlinex.internal.HtmlDocumentParser
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.model.Restriction
import com.calvera.onlinex.model.Target
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Result pages and syntax correction, asked of the stub server the way Repository asks. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    private val stub = OnlineStub()
    private val server = stub.server
    private val loader = stub.loader

    @After
    fun tearDown() = stub.close()

    @Test
    fun aQueryGivesPagesOfResultsWithTheirNeighbourRanges() {
        val api = ApiSearch(loader, HtmlDocumentParser())
        val first = stub.call { api.get("code", "list", 1..2, "LAW") }.getOrThrow()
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

        val last = stub.call { api.get("code", "list", first.page.nextRange!!, "LAW") }.getOrThrow()
        assertEquals(listOf(3), last.items.map { it.index })
        assertEquals(1..2, last.page.prevRange)
        assertEquals(null, last.page.nextRange)
    }

    @Test
    fun nothingFoundGivesAnEmptyPageWithNoNeighbours() {
        // total = 0 must not break the range arithmetic (coerceIn(1, 0) would throw).
        val api = ApiSearch(loader, HtmlDocumentParser())
        val page = stub.call { api.get("nothing", "list", 1..50, "LAW") }.getOrThrow()
        assertEquals(emptyList<SearchItem>(), page.items)
        assertEquals(null, page.page.prevRange)
        assertEquals(null, page.page.nextRange)
    }

    @Test
    fun aMistypedQueryGetsItsCorrection() {
        val click = Action.SearchPlus("civl code", isSyntaxOn = false)
        val syntax = stub.call { ApiSyntax(loader).fetchSyntax("civl code") { click } }.getOrThrow()
        assertEquals(Syntax.Query.Fixed(after = "civil code", before = "civl code", action = click), syntax.query)
        assertEquals(listOf(Syntax.Mistake.Word(start = 0, length = 4)), syntax.mistakes)
        assertEquals(listOf("syntax"), server.requests)
    }

    @Test
    fun aQueryWithoutMistakesGetsNoSuggestion() {
        val syntax = stub.call { ApiSyntax(loader).fetchSyntax("civil code") { error("not asked") } }.getOrThrow()
        assertEquals(Syntax.Query.EmptyQuery, syntax.query)
        assertEquals(emptyList<Syntax.Mistake>(), syntax.mistakes)
    }
}
