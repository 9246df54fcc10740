/*
 * Runs the app through appKit, opens the news list and checks the topics dialog: Apply stores the
 * checked topics, and Cancel drops any changes. The local helpers share the same Ui and activity.
 * open clicks a button and waits until the dialog fragment has a view and its container holds
 * three check boxes. press clicks a dialog button and waits until that same fragment instance is
 * gone from the fragment manager.
 */
package com.calvera.news

import android.widget.CheckBox
import com.calvera.app.R
import com.calvera.app.main.ui.screens.Ui
import com.calvera.app.main.ui.screens.appKit
import com.calvera.app.idle
import com.calvera.app.waitFor
import com.calvera.news.fragment.ScopesDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The news topics dialog, from the news list's topics button, as the app shows it. */
@RunWith(RobolectricTestRunner::class)
class ScopesDialogFragmentTest {

    @Test
    fun applyStoresTheCheckedScopesAndCancelLeavesThem(): Unit = appKit().use { kit ->
        val main = kit.launch().get()
        val ui = Ui(main).home().waitFor("Holiday calendar")
        ui.click("News")
        waitFor("the news items") { ui.viewTexts().takeIf { "Holiday calendar" in it } }
        // The topics promo may open over the list first.
        idle(500)
        if ("News topics" in ui.viewTexts()) ui.clickView("Cancel")
        waitFor("no topics dialog") { ui.viewTexts().takeIf { "News topics" !in it } }

        fun open(button: String): Pair<ScopesDialogFragment, List<CheckBox>> {
            ui.clickView(button)
            val dialog = waitFor("the topics dialog") {
                main.supportFragmentManager.fragments.filterIsInstance<ScopesDialogFragment>().firstOrNull()?.takeIf { it.view != null }
            }
            val boxes = waitFor("its topics") {
                val container = dialog.requireView().findViewById<android.view.ViewGroup>(R.id.scopesContainer)!!
                (0 until container.childCount).map { container.getChildAt(it) }.filterIsInstance<CheckBox>().takeIf { it.size == 3 }
            }
            return dialog to boxes
        }
        fun ScopesDialogFragment.press(button: Int) {
            requireView().findViewById<android.view.View>(button)!!.performClick()
            waitFor("the dialog closed") { main.supportFragmentManager.fragments.none { it === this }.takeIf { it } }
        }

        val (dialog, boxes) = open("All topics")
        assertEquals(listOf("Бухгалтер", "Юрист", "Кадры"), boxes.map { it.text.toString() })
        boxes.forEach { it.isChecked = it.text.toString() == "Кадры" }
        // Requests made before Apply are counted, so the wait below looks only at requests sent
        // after it.
        val asked = kit.news.requests.size
        dialog.press(R.id.applyButton)
        // the list asks for the chosen topic only, and its button names it
        waitFor("the list for the chosen topic") { kit.news.requests.drop(asked).firstOrNull { it.startsWith("/news/?filter%5Bscopes%5D=hr") } }
        waitFor("the button naming it") { ui.viewTexts().takeIf { "Topics:Кадры" in it } }

        val (second, again) = open("Topics:Кадры")
        assertEquals(listOf(false, false, true), again.map { it.isChecked })
        // Checking the first box and then cancelling must not be stored, so the third dialog still
        // shows only the third box checked.
        again[0].isChecked = true
        second.press(R.id.cancelButton)
        val (third, kept) = open("Topics:Кадры")
        assertEquals(listOf(false, false, true), kept.map { it.isChecked })
        third.press(R.id.cancelButton)
    }
}
