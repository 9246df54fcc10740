/*
 * Each link test writes an anchor through cleanHtml, reads back the href and hands it to
 * ApiAction.parseLink, then compares the Action it returns. A document link with dst opens at a
 * label, backrefs become a Ref search, a foreign URL goes to the browser, a denied attribute
 * becomes a DeniedAction, and req=obj becomes a download built on the session URL. The last test
 * calls ApiAction.get directly to check how a link to another edition keeps the source paragraph.
 */
package com.calvera.onlinex.api

import app.html.cleanHtml
import app.paragraph.DestinationMapper
import app.search.EditionList
import com.calvera.app.retrofit.api.DocumentApi
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.storage.AbstractDocStorage
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.model.Target
import com.calvera.onlinex.model.TextUnit
import com.calvera.onlinex.model.TreeListQuery
import kotlinx.coroutines.runBlocking
import onlineserver.OnlineServer
import org.jsoup.Jsoup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A link in a served document, as cleanHtml writes it and the viewer hands it over, becomes the
 * Action its kind calls for.
 */
@RunWith(RobolectricTestRunner::class)
class LinkActionTest {

    /**
     * The loader is a shared instance, so its context is set on every call before ApiAction uses
     * it.
     */
    private fun actionOf(anchor: String): Action {
        DocumentLoader.getInstance().setContext(RuntimeEnvironment.getApplication())
        // The href is taken after cleanHtml has rewritten the anchor, so each test sees the link
        // in the same form the viewer passes on; the !! fails the test if no anchor survives.
        val href = Jsoup.parse(cleanHtml(anchor, 1)).selectFirst("a")!!.attr("href")
        return ApiAction(DocumentLoader.getInstance(), AbstractDocStorage.getInstance()).parseLink(href)
    }

    @Test
    fun documentLinkOpensTheDocumentAtItsLabel() {
        val action = actionOf("""<a href="../cgi/online.cgi?req=doc&amp;base=LAW&amp;n=100&amp;dst=5">art. 5</a>""")
        // base=LAW and n=100 fill the base and document number, and dst=5 becomes
        // Position.Label(5), with a Blank target.
        assertEquals(Action.ActionData("LAW", "100", Target.Blank, Position.Label(5)), action)
    }

    @Test
    fun backrefsLinkStartsASearch() {
        // REFBASE, REFDOC and REFDST are carried over as strings into refBase, refDoc and refDst.
        val action = actionOf("""<a href="../cgi/online.cgi?mode=backrefs&amp;REFBASE=LAW&amp;REFDOC=100&amp;REFDST=5">refs</a>""")
        val query = (action as Action.Search).query as TreeListQuery.Ref
        assertEquals(TreeListQuery.Ref.Mode.BackRefs, query.mode)
        assertEquals("LAW", query.refBase)
        assertEquals("100", query.refDoc)
        assertEquals("5", query.refDst)
    }

    @Test
    fun foreignLinkOpensInTheBrowser() {
        assertEquals(
            Action.ExternalAppAction("https://www.example.org/page", Action.AppType.BROWSER),
            actionOf("""<a href="https://www.example.org/page">site</a>""")
        )
    }

    @Test
    fun deniedLinkCarriesItsMessage() {
        // The href alone would open LAW 7; the denied attribute overrides it and its text becomes
        // the message as written.
        val action = actionOf("""<a href="../cgi/online.cgi?req=doc&amp;base=LAW&amp;n=7" denied="Not in your set">closed</a>""")
        assertEquals(Action.DeniedAction("Not in your set"), action)
    }

    @Test
    fun objectLinkIsDownloadedFromTheServer() = OnlineServer().use { server ->
        DocumentApi.setSessionKey(server.url)
        val action = actionOf("""<a href="../cgi/online.cgi?req=obj&amp;base=LAW&amp;n=7&amp;id=3">file.pdf</a>""") as Action.DownloadAction
        // Only the start and end of the URL are checked, because the x-android-data value between
        // them is not fixed by this test.
        assertTrue(action.url, action.url.startsWith("${server.url}/cgi/online.cgi?x-android-data="))
        assertTrue(action.url, action.url.endsWith("&req=obj&base=LAW&n=7&id=3"))
    }

    @Test
    fun linkToAnotherEditionNotStoredKeepsTheSourceParagraph() = runBlocking {
        DocumentLoader.getInstance().setContext(RuntimeEnvironment.getApplication())
        val api = ApiAction(DocumentLoader.getInstance(), AbstractDocStorage.getInstance())
        // The link targets LAW 200, the actual edition, while the reader is in edition 100 at
        // paragraph 12 of the given TextUnit.
        val link = Action.ActionData("LAW", "200", Target.Blank)
        val action = api.get(
            link,
            DestinationMapper.SourceInfo("LAW", "100", emptyList()),
            EditionList(current = "100", actual = "200", list = listOf("100", "200")),
            Result.success(TextUnit(Position.Paragraph(12), "text", 5, 0, emptyList()))
        )
        // The link comes back unchanged except for its position, Relative("100", 12), which names
        // the source edition and the paragraph from the TextUnit.
        assertEquals(link.copy(position = Position.Relative("100", 12)), action)
    }
}
