package com.calvera.app.main.ui.dialogs

import com.calvera.app.main.ui.Ui
import com.calvera.app.main.ui.frames
import com.calvera.app.main.ui.settings
import com.calvera.app.main.ui.uiKit
import com.calvera.app.main.ui.until
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {

    /**
     * Job 6. Until dismissed (a fresh install: Settings' welcome flag defaults to true) the onboarding
     * covers the home screen; "Skip" or "Next" then "Got it" store its dismissal in Settings, so the
     * next start shows the home screen alone.
     */
    @Test
    fun onboardingShowsUntilSkippedOrDismissed(): Unit = uiKit().use { kit ->
        val settings = kit.settings()
        fun shown() = runBlocking { settings.welcomeFlow().first() }
        // Settings' store outlives a test's app, so an earlier test may have dismissed it.
        runBlocking { settings.setOnboarding(true) }

        var ui = Ui(kit.launch().get()).waitFor("Welcome").waitFor("Next")
        ui.click("Skip").waitGone("Welcome")
        until("the skip stored") { shown() == false }
        ui = Ui(kit.launch().get()).waitFor("Codes")
        frames(1000)
        assertFalse(ui.has("Welcome"))

        // Shown again, the second page dismisses it.
        runBlocking { settings.setOnboarding(true) }
        ui = Ui(kit.launch().get()).waitFor("Welcome").click("Next").waitFor("Get started")
        ui.click("Got it").waitGone("Get started")
        until("the dismissal stored") { shown() == false }
    }
}
