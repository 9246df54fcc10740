package com.calvera.app.bindings.online

import com.calvera.app.Screen
import com.calvera.app.main.MainActivity
import com.calvera.app.main.SearchPlusActivity
import com.calvera.app.main.ui.navigation.openSearchPlus
import com.calvera.app.main.ui.screens.fav.FavKit
import com.calvera.app.waitFor
import com.calvera.onlinex.model.Action
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The session of a signed-in user runs out at the online server (401) while the user searches. */
@RunWith(RobolectricTestRunner::class)
class UnauthorizedHandlerImplTest {

    /** The app signs in again with the stored access token, and the search goes on. */
    @Test
    fun a401SignsInAgainAndTheRequestGoesOn(): Unit = FavKit().use { fav ->
        fav.signInToFavourites()
        val kit = fav.kit
        val processes = kit.auth.startedProcesses
        kit.online.revokeSignIn()
        val search = kit.app.openSearchPlus(Action.SearchPlus.QueryType.USER_INPUT, "civil code")
        val results = Robolectric.buildActivity(SearchPlusActivity::class.java, search).setup()
        Screen(results.get()).waitFor("Civil Code")
        assertEquals(processes + 1, kit.auth.startedProcesses)
        assertTrue(kit.online.requests.contains("auth"))
    }

    /** When signing in again fails, the auth-problem dialog asks the user on a fresh main screen. */
    @Test
    fun aFailedSignInShowsTheAuthProblem(): Unit = FavKit().use { fav ->
        fav.signInToFavourites()
        val kit = fav.kit
        kit.online.revokeSignIn()
        kit.auth.revokeBindings()
        val search = kit.app.openSearchPlus(Action.SearchPlus.QueryType.USER_INPUT, "labour code")
        Robolectric.buildActivity(SearchPlusActivity::class.java, search).setup()
        val next = waitFor("the main screen") {
            shadowOf(kit.app).nextStartedActivity?.takeIf { it.component?.className == MainActivity::class.java.name }
        }
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        Screen(main).waitFor("Continue without signing in")
    }
}
