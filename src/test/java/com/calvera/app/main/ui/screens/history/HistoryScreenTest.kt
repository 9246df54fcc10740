/*
 * Plays one user's path through the real app under Robolectric: a document is opened from the
 * quick search, the history tab then lists it under "Today" and reopens it, and clearing history
 * from the preferences empties the list. Each step waits on shown text, so the order of taps
 * matters.
 */
package com.calvera.app.main.ui.screens.history

import com.calvera.app.doc.viewer.DocViewerActivity
import com.calvera.app.doc.viewer.DocState
import com.calvera.app.waitFor
import com.calvera.app.main.ui.screens.Ui
import com.calvera.app.main.ui.screens.appKit
import com.calvera.app.main.ui.screens.back
import com.calvera.app.main.ui.screens.started
import org.junit.Assert.assertEquals
import org.junit.Test
import android.os.Environment
import org.robolectric.shadows.ShadowEnvironment
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The history tab (route history): the documents viewed, by date. */
@RunWith(RobolectricTestRunner::class)
class HistoryScreenTest {
    @Test
    fun viewedDocumentShowsUnderTodayOpensAgainAndClearingEmptiesTheList(): Unit = appKit().use { kit ->
        // The viewer keeps its documents on external storage (as ViewerKit sets up).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        val main = kit.launch()
        val ui = Ui(main.get()).home()
        // A document viewed, found by the quick search.
        ui.click("main_search_row").waitFor("Quick search").type("ta").waitFor("Tax Code of the Federation").click("Tax Code of the Federation")
        // Robolectric only records the viewer's intent, so the viewer is built from it by hand.
        val viewer = Robolectric.buildActivity(DocViewerActivity::class.java, kit.started(DocViewerActivity::class.java)).setup().get()
        // History is checked only after the viewer reports the document loaded.
        waitFor("the document") { viewer.viewModel.docInfoState().value as? DocState.Loaded }

        ui.click("History").waitFor("Tax Code of the Federation").waitFor("Today")
        ui.click("Tax Code of the Federation")
        kit.started(DocViewerActivity::class.java).let {
            // Both extras are compared as one pair, so a wrong base or number fails the same
            // assertion.
            assertEquals("LAW" to "200", it.getStringExtra("doc_base") to it.getStringExtra("doc_num"))
        }

        // Cleared from the preferences (home menu), after confirming.
        ui.click("Home").home().click("Открыть главное меню").click("Preferences")
        ui.scrollTo("Очистить историю просмотренных документов").click("Очистить историю просмотренных документов")
        // Waiting until "Clear" is gone makes sure the dialog closed before going back.
        ui.waitFor("Clear").click("Clear").waitGone("Clear")
        main.back(ui, "Settings")
        ui.click("History").waitFor("The catalog is empty")
    }
}
