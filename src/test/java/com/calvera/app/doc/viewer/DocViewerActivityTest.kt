package com.calvera.app.doc.viewer

import com.calvera.app.R
import com.calvera.app.doc.access_denied.AccessDeniedDocumentFragment
import com.calvera.app.waitFor
import com.calvera.onlinex.model.Position
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DocViewerActivityTest {

    /**
     * A document opens from its base and number: the server's document info gives the title and
     * the zone list, the zone's text goes into the WebView's page; a paragraph or a label (dst)
     * to open at positions the page there; a document the server restricts gets the access-denied
     * screen, also after a rotation, and one that fails to load gets the error with its
     * retry.
     */
    @Test
    fun documentOpensAtItsPlaceOrShowsWhyNot() { ViewerKit().use { v ->
        val doc = v.open("LAW", "100")
        assertEquals("Civil Code of the Federation. Part one", doc.loaded().docInfoDao.title)
        val page = doc.page()
        assertTrue(page, page.contains("<div id=\"zone0\""))
        assertTrue(page, page.contains("<p id=\"p1\">Civil Code of the Federation</p><p id=\"p2\">Part one</p>"))
        assertTrue(page, page.contains("onload=\"BodyOnLoad({para: 0}, 1, 1)\""))
        assertEquals("Civil Code of the Federation. Part one", doc.supportActionBar?.title)

        val atParagraph = v.open("LAW", "101", Position.Paragraph(2))
        assertTrue(atParagraph.page().contains("BodyOnLoad({para: 2}, 1, 1)"))

        val atLabel = v.open("LAW", "101", Position.Label(20))
        assertEquals("2", atLabel.loaded().docInfoDao.refParNum)
        assertTrue(atLabel.page().contains("BodyOnLoad({para: 2}, 1, 1)"))

        val denied = v.open("QUEST", "300")
        waitFor("the access-denied screen") {
            denied.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? AccessDeniedDocumentFragment
        }
        // A rotation delivers the loaded state again before the new screen has composed.
        val rotated = v.controller.recreate().get()
        waitFor("the access-denied screen after the rotation") {
            rotated.supportFragmentManager.findFragmentById(R.id.fragmentContainer) as? AccessDeniedDocumentFragment
        }

        val missing = v.open("LAW", "999")
        waitFor("the load error") { missing.viewModel.docInfoState().value as? DocState.Error }
        val title = waitFor("the error screen") { missing.findViewById<android.widget.TextView>(R.id.status_primary_text)?.takeIf { it.visible() } }
        assertEquals(missing.getString(R.string.error_title_load_failed), title.text.toString())
        val asked = v.online.requests.size
        missing.findViewById<android.view.View>(R.id.retry_button)!!.performClick()
        waitFor("the document asked for again") { v.online.requests.size.takeIf { it > asked } }
    } }
}
