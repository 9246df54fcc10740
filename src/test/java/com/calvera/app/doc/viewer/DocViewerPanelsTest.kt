/*
 * Each panel of the viewer is reached from one opened document (LAW 200), in a fixed order. The
 * settings, contents, about and editions panels are each located by fragment tag once resumed.
 * Changes are read from the fragment's own state or from the WebView shadow's last evaluated
 * script or loaded page. Each panel is closed before the next one is opened, and the test ends
 * with the viewer that the picked edition started.
 */
package com.calvera.app.doc.viewer

import android.widget.ListView
import com.calvera.app.R
import com.calvera.app.doc.esse.EsseFragment
import com.calvera.app.doc.toc.TableOfContentsFragment
import com.calvera.app.idle
import com.calvera.app.waitFor
import com.calvera.app.widget.ClearableEditText
import editions.EditionsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Robolectric runs the activities, WebView and dialogs in the JVM.
 */
@RunWith(RobolectricTestRunner::class)
class DocViewerPanelsTest {

    /**
     * The panels over a document: the text size panel's + and - change the font size setting and
     * restyle the page; the contents filter their headings and a tapped heading opens its
     * paragraph; about the document shows the server's esse in a page with the style sheet; the
     * editions list opens the picked edition.
     */
    @Test
    fun textSizeContentsAboutAndEditions() = ViewerKit().use { v ->
        val doc = v.open("LAW", "200")
        doc.pageReady()

        doc.menu(R.id.menuSettings)
        val sizes = doc.dialogOrPanel<DocViewSettingsFragment>("doc_view_settings")
        // Font size 2 is the starting value, so one press of + gives 3 and one press of - gives 2
        // again.
        assertEquals(2, sizes.settings.fontSizeFlow().value)
        sizes.requireView().findViewById<android.view.View>(R.id.increaseButton)!!.performClick()
        waitFor("size 3") { sizes.settings.fontSizeFlow().value?.takeIf { it == 3 } }
        // The restyle is seen only as the JavaScript the viewer last sent to its WebView.
        waitFor("the page restyled") { doc.lastScript?.takeIf { it == "SetBodyClass('phone font3')" } }
        sizes.requireView().findViewById<android.view.View>(R.id.decreaseButton)!!.performClick()
        waitFor("the page restyled back") { doc.lastScript?.takeIf { it == "SetBodyClass('phone font2')" } }
        // Back closes the settings panel so that the table button below is reachable.
        doc.onBackPressed()
        idle()

        doc.findViewById<android.view.View>(R.id.table_button)!!.performClick()
        val toc = doc.dialog<TableOfContentsFragment>("table_of_contents")
        toc.semantics().waitFor("Tax Code of the Federation")
        // The heading must still be listed after the filter text "code" is typed.
        toc.requireDialog().findViewById<ClearableEditText>(R.id.search_box)!!.setText("code")
        toc.semantics().waitFor("Tax Code of the Federation")
        println("TOC " + toc.semantics().texts())
        toc.semantics().click("Tax Code of the Federation")
        // Only the prefix is checked, so any paragraph position satisfies it.
        waitFor("the heading's paragraph") { doc.lastScript?.takeIf { it.startsWith("positionTo") } }
        println("POS " + doc.lastScript)

        doc.menu(R.id.menuAboutDoc)
        val esse = doc.dialog<EsseFragment>("esse")
        // Polls until the esse dialog's WebView has been given data through loadDataWithBaseURL.
        val about = waitFor("the esse page") { shadowOf(esse.requireDialog().findViewById<android.webkit.WebView>(R.id.contentView)!!).lastLoadDataWithBaseURL?.data }
        assertTrue(about, about.contains("<p class=\"esse\">Edition 1 of 2023-11-20.</p>"))
        // The style rule shows that the page was built with the viewer's style sheet for font size
        // 2.
        assertTrue(about, about.contains("body.font2 {"))
        esse.dismiss()
        idle()

        doc.menu(R.id.menuVersions)
        val editions = doc.dialog<EditionsFragment>("editions")
        val list = editions.requireDialog().findViewById<ListView>(R.id.list)!!
        // The server lists two editions of this document.
        assertEquals(2, list.adapter.count)
        // The click passes the row's view, position 0 and id 0.
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        // The viewer asks the page for GetCurrentBookmark before it leaves, and answering that
        // lets it go on.
        doc.answerBookmark()
        val next = v.started()
        // The first listed edition is number 201.
        assertEquals("201", DocViewerIntent.getDocNum(next.intent))
    }
}

/**
 * Delegates to dialog, so the fragment is found by tag whether it is shown as a dialog or as a
 * panel.
 */
inline fun <reified T : androidx.fragment.app.Fragment> DocViewerActivity.dialogOrPanel(tag: String): T = dialog(tag)
