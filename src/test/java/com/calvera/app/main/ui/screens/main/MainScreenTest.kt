package com.calvera.app.main.ui.screens.main

import androidx.preference.PreferenceManager
import com.calvera.app.doc.viewer.DocViewerActivity
import com.calvera.app.main.ui.screens.Ui
import com.calvera.app.main.ui.screens.appKit
import com.calvera.app.main.ui.screens.back
import com.calvera.app.main.ui.screens.started
import com.calvera.app.waitFor
import com.calvera.app.core.InitActivity
import com.calvera.app.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.calvera.news.activity.NewsPageActivity
import newsbindings.NewsApiHelperImpl
import newsserver.NewsServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.ServerSocket

/** The home screen (route main) as the app opens it. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {

    @Test
    fun cardsSearchRowNewsBlockAndMenuOpenTheirTargets(): Unit = appKit().use { kit ->
        val main = kit.launch()
        val ui = Ui(main.get())
        ui.home()

        // The news block is the news server's start block for the active scopes; a title opens the article.
        ui.waitFor("Holiday calendar")
        assertTrue(kit.news.requests.any { it.startsWith("/news-blocks/systemStart/") && "accountant%2Chr%2Cjurist" in it })
        ui.click("Holiday calendar")
        kit.started(NewsPageActivity::class.java).let { assertEquals(107, it.getIntExtra("newsId", 0)) }

        // A codex row opens its document.
        ui.click("Налоговый кодекс (часть 1)")
        kit.started(DocViewerActivity::class.java).let {
            assertEquals("LAW" to "453492", it.getStringExtra("doc_base") to it.getStringExtra("doc_num"))
        }

        // The search row opens the query screen.
        ui.click("main_search_row").waitFor("Quick search")
        main.back(ui, "Quick search")

        // The card headers open their lists; the textbooks card opens the textbooks document.
        ui.scrollTo("Reviews", "main_cards").click("Reviews").waitFor("Новости для специалиста по закупкам")
        main.back(ui, "Back")
        ui.scrollTo("Textbooks", "main_cards").click("Textbooks")
        kit.started(DocViewerActivity::class.java).let {
            assertEquals("CMB" to "17330", it.getStringExtra("doc_base") to it.getStringExtra("doc_num"))
        }

        // The menu lists its rows and closes when one is chosen.
        ui.click("Открыть главное меню").waitFor("Social networks")
        ui.click("Preferences").waitFor("Only over Wi-Fi").waitGone("Social networks")
    }

    @Test
    fun newsBlockThatFailedToLoadShowsRetryWhichLoadsItAgain(): Unit = appKit().use { kit ->
        // The news server answers while the app starts (the scopes load), is down when the home
        // screen asks for its block, and comes back on the same address.
        val port = ServerSocket(0).use { it.localPort }
        PreferenceManager.getDefaultSharedPreferences(kit.app).edit()
            .putString(NewsApiHelperImpl.BASE_URL_KEY, "http://127.0.0.1:$port/").commit()
        Robolectric.buildActivity(InitActivity::class.java).setup()
        val next = NewsServer(port = port).use { waitFor("the main screen's intent") { shadowOf(kit.app).nextStartedActivity } }
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        val ui = Ui(main.get()).home()
        ui.waitFor("The news did not load")
        NewsServer(port = port).use {
            ui.click("Retry").waitFor("Holiday calendar").waitGone("The news did not load")
        }
    }
}
