package com.calvera.app.main.ui.components

import com.calvera.app.main.ui.home
import com.calvera.app.main.ui.back
import com.calvera.app.main.ui.navController
import com.calvera.app.main.ui.route
import com.calvera.app.main.ui.routes
import com.calvera.app.main.ui.uiKit
import com.calvera.app.main.ui.navigation.Destination
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BottomTabBarTest {

    /**
     * Job 7. Each tab opens its section with one copy of it on the stack (navTo*: popUpTo and
     * singleTop); a screen's back button, a sheet's close button and the system back leave the
     * screen, and back on the home screen closes the activity.
     */
    @Test
    fun tabsOpenTheirSectionsAndBackOrCloseLeaves(): Unit = uiKit().use { kit ->
        val (main, ui) = kit.home()
        val nav = navController(main)

        ui.click("Favourites").waitFor("Downloaded documents")
        ui.click("History").waitFor("The catalog is empty")
        ui.click("Favourites").waitFor("Downloaded documents")
        assertEquals(listOf(Destination.Main.route, Destination.Fav.route), nav.routes)
        ui.click("Home").waitFor("Codes")
        assertEquals(listOf(Destination.Main.route), nav.routes)

        ui.click("Codes").waitFor("Back")
        assertEquals(Destination.Codex.route, nav.route)
        ui.click("Back").waitFor("Открыть главное меню")
        assertEquals(listOf(Destination.Main.route), nav.routes)

        nav.navigate("bookmark?base=LAW&n=101")
        ui.waitFor("Закладки").click("Закрыть").waitGone("Закладки")
        assertEquals(listOf(Destination.Main.route), nav.routes)

        back(main)
        assertTrue(main.isFinishing)
    }
}
