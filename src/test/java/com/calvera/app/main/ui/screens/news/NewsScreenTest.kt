package com.calvera.app.main.ui.screens.news

import androidx.preference.PreferenceManager
import com.calvera.app.core.InitActivity
import com.calvera.app.main.MainActivity
import com.calvera.app.main.ui.screens.Ui
import com.calvera.app.main.ui.screens.appKit
import com.calvera.app.main.ui.screens.started
import com.calvera.app.waitFor
import com.calvera.news.activity.NewsPageActivity
import newsbindings.NewsApiHelperImpl
import newsserver.NewsServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.ServerSocket

/** The news list (route news), from the home screen's news card. */
@RunWith(RobolectricTestRunner::class)
class NewsScreenTest {
    @Test
    fun failedListOffersRetryThenItsItemsOpenTheirArticlesAndTheScopesButtonItsDialog(): Unit = appKit().use { kit ->
        // The news server answers while the app starts and the home screen loads, is down when
        // the list asks for its first page, and comes back on the same address.
        val port = ServerSocket(0).use { it.localPort }
        PreferenceManager.getDefaultSharedPreferences(kit.app).edit()
            .putString(NewsApiHelperImpl.BASE_URL_KEY, "http://127.0.0.1:$port/").commit()
        val ui = NewsServer(port = port).use {
            Robolectric.buildActivity(InitActivity::class.java).setup()
            val next = waitFor("the main screen's intent") { shadowOf(kit.app).nextStartedActivity }
            Ui(Robolectric.buildActivity(MainActivity::class.java, next).setup().get()).home().waitFor("Holiday calendar")
        }
        ui.click("News").waitFor("No internet connection")

        NewsServer(port = port).use { news ->
            ui.click("Retry")
            waitFor("the news items") { ui.viewTexts().takeIf { "Holiday calendar" in it } }
            assertTrue(news.requests.first().startsWith("/news/?filter%5Bscopes%5D=accountant%2Chr%2Cjurist"))
            // Once the list shows, the topics promo may open over it (while the news promo is on).
            com.calvera.app.idle(500)
            if ("News topics" in ui.viewTexts()) ui.clickView("Cancel")
            waitFor("no topics dialog") { ui.viewTexts().takeIf { "News topics" !in it } }
            // An item opens its article.
            ui.clickView("Holiday calendar")
            assertEquals(107, kit.started(NewsPageActivity::class.java).getIntExtra("newsId", 0))
            // The scopes button opens the topics dialog.
            ui.clickView("All topics")
            waitFor("the topics dialog") { ui.viewTexts().takeIf { "News topics" in it } }
            Unit
        }
    }
}
