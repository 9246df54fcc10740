package com.calvera.app.doc.viewer

import com.calvera.app.R
import com.calvera.app.Screen
import com.calvera.app.doc.query.QueryFragment
import com.calvera.app.waitFor
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import search.SearchState

@RunWith(RobolectricTestRunner::class)
class FindInTextTest {

    private fun DocViewerActivity.found(current: Int, total: Int) = waitFor("match $current of $total") {
        (viewModel.searchState.value as? SearchState.Content)?.status?.takeIf { it == SearchState.Status.Found(current, total) }
    }

    /**
     * Find in text: the phrase typed into the query dialog is looked for in the document (the
     * server's fragment list), the panel counts the matches and the page goes to the first; the
     * panel's arrows walk to the next match and back. A second phrase in the same viewer is
     * searched and counted in turn, and the viewer still bookmarks its document after the finds.
     */
    @Test
    fun phraseIsFoundCountedAndWalked() { ViewerKit().use { v ->
        val doc = v.open("LAW", "100")
        doc.pageReady()

        doc.findViewById<android.view.View>(R.id.search_button)!!.performClick()
        val query = doc.dialog<QueryFragment>("query")
        query.semantics().type("on").click("Find")
        doc.found(1, 2)
        Screen(doc).waitFor("1 из 2")

        Screen(doc).click("Перейти вниз")
        doc.found(2, 2)
        waitFor("the second match") { doc.lastScript?.takeIf { it == "positionTo({para: 2, segm: 2})" } }
        // The panel takes the next press once the page has gone there.
        settle(500)
        Screen(doc).click("Перейти вверх")
        doc.found(1, 2)
        waitFor("the first match again") { doc.lastScript?.takeIf { it == "positionTo({para: 1, segm: 1})" } }

        doc.findViewById<android.view.View>(R.id.search_button)!!.performClick()
        doc.dialog<QueryFragment>("query").semantics().type("Part").click("Find")
        doc.found(1, 1)
        Screen(doc).waitFor("1 из 1")

        doc.bookmarkParagraph(2, "After find")
        Screen(doc).waitFor("Фрагмент добавлен в Закладки")
    } }

    /**
     * Find in text in a document kept on the device, when the server cannot be reached: the online
     * find fails, so the viewer looks for the phrase in the stored copy (OfflineSearch) and shows
     * that copy at the first match (the offline count is open-ended); the panel's arrows walk to
     * the next match and back.
     */
    @Test
    fun storedDocumentIsSearchedOfflineWhenTheServerIsAway() { ViewerKit().use { v ->
        val doc = v.open("LAW", "100")
        doc.pageReady()
        doc.keepOnDevice()
        v.online.close()

        doc.findViewById<android.view.View>(R.id.search_button)!!.performClick()
        val query = doc.dialog<QueryFragment>("query")
        query.semantics().type("on").click("Find")
        doc.foundOffline(1)

        // The page is now the stored copy's, and the panel takes the next press once it is there.
        settle(500)
        Screen(doc).click("Перейти вниз")
        doc.foundOffline(2)
        waitFor("the second match") { doc.lastScript?.takeIf { it.startsWith("positionTo({para: 2") } }
        settle(500)
        Screen(doc).click("Перейти вверх")
        doc.foundOffline(1)
        waitFor("the first match again") { doc.lastScript?.takeIf { it.startsWith("positionTo({para: 1") } }
    } }

    private fun DocViewerActivity.foundOffline(current: Int) = waitFor("offline match $current") {
        (viewModel.searchState.value as? SearchState.Content)?.status?.takeIf { it is SearchState.Status.Found && it.current == current }
    }
}
