/*
 * A Robolectric test drives one banner from the injected banners_json through its whole life on
 * the main screen. Each pause and resume of the main activity is the point where the test expects
 * the banner to be shown or hidden again. The snooze is one second long, so the test waits in real
 * time.
 */
package com.calvera.app.banners

import android.content.Intent
import com.calvera.app.AppKit
import com.calvera.app.Screen
import com.calvera.app.idle
import com.calvera.app.main.SearchPlusActivity
import com.calvera.app.main.ui.navigation.openSearchPlus
import com.calvera.app.waitFor
import com.calvera.onlinex.model.Action
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BannersTest {

    /**
     * The home banner of banners_json waits for its one event (a search-plus result counts it),
     * then shows to the user who never signed in: its next button turns the page, its link button
     * opens the link and snoozes the banner until its time is up, and its close button ends it.
     */
    @Test
    fun homeBannerIsCountedShownSnoozedAndClosed(): Unit = AppKit().use { kit ->
        kit.app.injector.overrideString("banners_json", BANNERS)
        val main = kit.launch()
        val home = Screen(main.get()).waitFor("Codes")
        // With eventThreshold 1 and no event counted yet, the banner stays hidden.
        assertFalse(home.has("Like the app?"))

        val search = kit.app.openSearchPlus(Action.SearchPlus.QueryType.USER_INPUT, "civil code")
        val results = Robolectric.buildActivity(SearchPlusActivity::class.java, search).setup()
        Screen(results.get()).waitFor("Civil Code")
        // Clearing the started activities leaves the later nextStartedActivity wait seeing only
        // the link's intent.
        results.pause().stop().destroy()
        shadowOf(kit.app).clearNextStartedActivities()
        main.pause().resume()
        // "Yes" follows nextMessage from "ask" to "thanks", so the page turns.
        home.waitFor("Like the app?").click("Yes").waitFor("Tell us more")

        home.click("Write")
        val view = waitFor("the link opened") { shadowOf(kit.app).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("https://example.org/feedback", view.dataString)
        main.pause().resume()
        // Right after the link, the snooze hides both pages.
        idle(300)
        assertFalse(home.has("Like the app?") || home.has("Tell us more"))

        // The snooze is 1 second (snoozeTimeSeconds), so 1.1 seconds is past it.
        Thread.sleep(1_100)
        main.pause().resume()
        // "Later" runs the close action, so the banner stays gone even after another resume.
        home.waitFor("Like the app?").click("Later")
        main.pause().resume()
        idle(300)
        assertFalse(home.has("Like the app?"))
    }

    private companion object {
        /**
         * The rate banner: one event on page "main", first page "ask".
         */
        const val BANNERS = """{"banners":{"rate":{"eventThreshold":1,"targetPages":["main"],"firstMessage":"ask",
            "messages":{
              "ask":{"title":"Like the app?","okButton":{"text":"Yes","nextMessage":"thanks"},
                "cancelButton":{"text":"Later","action":{"type":"close"}}},
              "thanks":{"title":"Tell us more","okButton":{"text":"Write",
                "action":{"type":"link","link":"https://example.org/feedback","snooze":true,"snoozeTimeSeconds":1}},
                "cancelButton":{"text":"No","action":{"type":"close"}}}}}}}"""
    }
}
