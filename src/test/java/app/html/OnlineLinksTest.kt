/*
 * Runs cleanHtml on small fragments and reads the resulting href back with Jsoup and LinkParser.
 * The tests check that document links become app links that keep base, number, destination and the
 * denied flag, and that in-page anchors stay as they are.
 */
package app.html

import org.jsoup.Jsoup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The links that cleanHtml writes into a document are the ones LinkParser reads as internal.
 */
@RunWith(RobolectricTestRunner::class)
class OnlineLinksTest {

    /**
     * Throws when the html holds no a element, which fails the test.
     */
    private fun hrefOf(html: String): String = Jsoup.parse(html).selectFirst("a")!!.attr("href")

    @Test
    fun writtenLinkIsReadBackWithItsTarget() {
        val html = cleanHtml(
            """<p>See <a href="../cgi/online.cgi?req=doc&amp;base=LAW&amp;n=100&amp;dst=5&amp;rnd=77">art. 5</a>.</p>""",
            1
        )
        val href = hrefOf(html)
        assertTrue(href, href.startsWith("http://app.example/cgi/online.cgi?x-android-data="))

        val link = LinkParser.parseLink(href)
        assertEquals("LAW", link.nb)
        assertEquals("100", link.nd)
        assertEquals("5", link.dst)
        // The rnd parameter of the source link is not carried into the rewritten one.
        assertEquals(null, parseQueryParams(href)["rnd"])
    }

    @Test
    fun deniedLinkStaysDeniedForTheParser() {
        val href = hrefOf(cleanHtml("""<a href="../cgi/online.cgi?req=doc&amp;base=LAW&amp;n=7" denied="1">closed</a>""", 1))
        assertTrue(href, href.startsWith("http://app.example/cgi/online.cgi?x-android-data="))
        assertEquals("1", LinkParser.parseLink(href).denied)
    }

    @Test
    fun anchorLinkAndTheTextBesideItStay() {
        val html = cleanHtml("""See <a href="#note">the note</a> below.""", 1)
        assertEquals("#note", hrefOf(html))
        // Jsoup's text joins the surrounding text and the link text, so nothing around the link is
        // lost.
        assertEquals("See the note below.", Jsoup.parse(html).text())
    }
}
