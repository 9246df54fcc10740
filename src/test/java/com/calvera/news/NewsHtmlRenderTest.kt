/*
 * Renders news HTML into Android views with AndroidViewFactory and inspects the result, first for
 * an article fetched from NewsServer through StubNewsApiHelper and then for a one-cell table. Each
 * test instance creates its own server, which is closed after the test. Links become RefSpan spans
 * whose clicks go to refHandler. Anchors the renderer meets are registered in refMapping, so a Ref
 * can be resolved to the view it points at.
 */
package com.calvera.news

import android.text.Spanned
import android.view.Gravity
import android.widget.TextView
import app.spoiler.Typefaces
import com.calvera.news.html.android.AndroidViewFactory
import com.calvera.news.html.android.Ref
import com.calvera.news.html.android.RefSpan
import kotlinx.coroutines.runBlocking
import newsserver.NewsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NewsHtmlRenderTest {
    private val server = NewsServer()
    private val api = StubNewsApiHelper(server.baseUrl)
    private val context = RuntimeEnvironment.getApplication()

    @After
    fun stop() = server.close()

    @Test
    fun articleHtmlRendersIntoTextViewsWithWorkingLinks() {
        // The content of article 101 is the raw HTML string the factory renders.
        val html = runBlocking { api.getNews(101, emptyList()) }.getOrThrow().data.attributes.content!!
        val opened = mutableListOf<Ref>()
        val factory = AndroidViewFactory(context, Typefaces(null, null, null))
        factory.refHandler = { opened += it }

        val view = factory.createView(html)

        val texts = textViews(view).map { it.text.toString() }
        // The paragraph's text contains the link text, and the heading holds Details on its own;
        // blank views are filtered out.
        assertEquals(
            listOf("The forms change from the next quarter. Details", "Details", "Section two is removed."),
            texts.filter { it.isNotBlank() },
        )
        val first = textViews(view).first().text as Spanned
        val link = first.getSpans(0, first.length, RefSpan::class.java).single()
        assertEquals("Details", first.subSequence(first.getSpanStart(link), first.getSpanEnd(link)).toString())
        // A click routes the span's Ref to refHandler, which collects it here.
        link.onClick(view)
        assertEquals(listOf<Ref>(Ref.News(fragment = "details")), opened)
        // The link's fragment names an anchor the renderer registered, on the heading's view.
        val target = factory.refMapping[opened.single()] as TextView
        assertEquals("Details", target.text.toString())
    }

    @Test
    fun aCellStyleEndingInASemicolonAndSpaceIsApplied() {
        val factory = AndroidViewFactory(context, Typefaces(null, null, null))
        val view = factory.createView("""<table><tr><td style="text-align: center; ">Total</td></tr></table>""")
        val cell = textViews(view).single { it.text.toString() == "Total" }
        // Only the horizontal bits are compared, because the view's gravity also carries vertical
        // bits.
        assertEquals(Gravity.CENTER_HORIZONTAL, cell.gravity and Gravity.HORIZONTAL_GRAVITY_MASK)
    }
}
