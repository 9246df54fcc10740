/*
 * Checks two answers from the stub server through ApiSearch and ApiSyntax, made the way the
 * repository makes them. A search that finds nothing must give an empty page with no previous or
 * next range, and a query with no mistakes must give an empty suggestion without calling the
 * callback.
 */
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
    fun nothingFoundGivesAnEmptyPageWithNoNeighbours() {
        // total = 0 must not break the range arithmetic (coerceIn(1, 0) would throw).
        val api = ApiSearch(loader, HtmlDocumentParser())
        // The query "nothing" gets no results from the stub server, which makes the total 0.
        val page = stub.call { api.get("nothing", "list", 1..50, "LAW") }.getOrThrow()
        assertEquals(emptyList<SearchItem>(), page.items)
        // With no results there is no page before or after, so both ranges are null.
        assertEquals(null, page.page.prevRange)
        assertEquals(null, page.page.nextRange)
    }

    @Test
    fun aQueryWithoutMistakesGetsNoSuggestion() {
        // The callback throws if called, so the test also shows that fetchSyntax does not call it
        // for a query without mistakes.
        val syntax = stub.call { ApiSyntax(loader).fetchSyntax("civil code") { error("not asked") } }.getOrThrow()
        assertEquals(Syntax.Query.EmptyQuery, syntax.query)
        assertEquals(emptyList<Syntax.Mistake>(), syntax.mistakes)
    }
}
