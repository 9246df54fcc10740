package com.calvera.app.main.ui.dialogs

import android.os.Environment
import androidx.lifecycle.ViewModelProvider
import androidx.startup.AppInitializer
import com.calvera.app.AppKit
import com.calvera.app.bindings.online.AuthProblemResolver
import com.calvera.app.core.HomePromoStore
import com.calvera.app.daos.DocItemDao
import com.calvera.app.initializer.OnlineInitializer
import com.calvera.app.main.MainActivity
import com.calvera.app.main.ui.Ui
import com.calvera.app.main.ui.back
import com.calvera.app.main.ui.frames
import com.calvera.app.main.ui.navController
import com.calvera.app.main.ui.uiKit
import com.calvera.app.main.ui.home
import com.calvera.app.main.ui.settings
import com.calvera.app.main.ui.until
import com.calvera.app.main.ui.screens.fav.FavKit
import com.calvera.app.settings.NotificationSettings
import com.calvera.app.settings.Settings
import com.calvera.app.waitFor
import com.calvera.auth.model.AuthException
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.model.TextUnit
import com.calvera.onlinex.repository.Repository
import com.calvera.onlinex.service.UpdateService
import dagger.Lazy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/**
 * Job 5: the dialogs of MainScreenDialogContainer appear when their view models ask, and their
 * buttons reach the Repository, Settings or the auth-problem resolver.
 */
@RunWith(RobolectricTestRunner::class)
class DialogHostTest {

    private fun AppKit.repository(): Repository = AppInitializer.getInstance(app).initializeComponent(OnlineInitializer::class.java)

    /** The account dialog shows the server's account and logs out; the login help then shows. */
    @Test
    fun accountLogsOutAndLoginHelpShows(): Unit = uiKit().use { kit ->
        val settings = kit.settings()
        val (_, ui) = kit.home()
        // A commercial user: the toolbar offers the account.
        ui.click("Login").waitFor("ivanov")
        ui.click("Log out").waitFor("Хочешь выйти?").click("Да, я выйду")
        until("the logout") { runBlocking { settings.commercialFlow().first { it != null } } == false }
        ui.waitGone("ivanov").waitFor("Log in")

        ui.click("Log in").waitFor("How to sign in")
        ui.click("Назад").waitGone("How to sign in")
    }

    /** The clear-history prompt of the preferences clears the Repository's history. */
    @Test
    fun clearHistoryEmptiesTheHistory(): Unit = uiKit().use { kit ->
        val repository = kit.repository()
        val (main, ui) = kit.home()
        runBlocking { repository.addHistoryView(historyDoc("101"), historyView("101")) }
        navController(main).navigate("preferences")
        ui.scrollTo("Очистить историю просмотренных документов").click("Очистить историю просмотренных документов")
        ui.waitFor("Clear the history?").click("Clear").waitGone("Clear the history?")
        // The history's list reads the list cuts through the loader, which answers on the main
        // thread: the list is collected there, not waited for on it.
        var history: Collection<*>? = null
        val reading = GlobalScope.launch(Dispatchers.Main) { repository.historyTreeFlow().collect { history = it } }
        until("the history cleared") { history?.isEmpty() == true }
        reading.cancel()
    }

    /** From API 33 the news screen asks through the prompt; "No, thanks" puts the next request off. */
    @Test
    fun notificationsPromptPutsTheNextRequestOff(): Unit = uiKit().use { kit ->
        shadowOf(kit.app.packageManager).setShouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS", true)
        val (main, ui) = kit.home()
        navController(main).navigate("news?isFromDeepLink=false")
        ui.waitFor("Enable notifications").click("No, thanks").waitGone("No, thanks")
        val notifications = NotificationSettings(kit.app)
        assertFalse(notifications.shouldRequestPermissionFlow.value)
    }

    /** An auth problem covers the screen until retried, ignored (back) or answered by logging out. */
    @Test
    fun authProblemRetriesIgnoresOrLogsOut(): Unit = uiKit().use { kit ->
        val settings = kit.settings()
        val (main, ui) = kit.home()
        val alert = ViewModelProvider(main)[AuthAlertViewModel::class.java]
        val resolver = alert.javaClass.getDeclaredField("authProblemResolver").apply { isAccessible = true }.get(alert) as AuthProblemResolver
        fun problem(answer: Ui.() -> Unit): AuthProblemResolver.AuthProblemState.AuthProblemOutcome {
            var outcome: AuthProblemResolver.AuthProblemState.AuthProblemOutcome? = null
            GlobalScope.launch(Dispatchers.Main) { outcome = resolver.resolve(AuthException.InvalidAccessKey()) }
            ui.waitFor("Could not sign in").answer()
            ui.waitGone("Could not sign in")
            return waitFor("the outcome") { outcome }
        }
        assertEquals(AuthProblemResolver.AuthProblemState.Retry, problem { click("Retry") })
        assertEquals(AuthProblemResolver.AuthProblemState.Ignore, problem { back(main) })
        assertEquals(AuthProblemResolver.AuthProblemState.Ignore, problem { click("Continue without signing in") })
        until("the logout") { runBlocking { settings.commercialFlow().first { it != null } } == false }
    }

    /**
     * A favourite document's options (a long press on its row in the legacy bookmarks, where a
     * bookmark made from the viewer put it): "Rename" asks for the name and the list shows it;
     * "Delete" asks first (the document has a bookmark) and then empties the list.
     */
    @Test
    fun favouriteDocumentIsRenamedThenDeleted(): Unit = FavKit().use { f ->
        f.startToFavourites()
        f.bookmark("LAW", "101", 2, "Mark two")
        f.click("Favorites")
        f.waitFor("Mark two")
        f.waitFor("Civil Code of the Federation. Part two")
        val row = f.tags("fav_doc_").single()

        f.longClickTag(row)
        f.clickExactly("Rename")
        f.waitFor("Save")
        f.type("My code")
        f.clickExactly("Save")
        f.waitGone("Save")
        f.waitFor("My code")
        f.waitGone("Civil Code of the Federation. Part two")

        f.longClickTag(row)
        f.clickExactly("Delete")
        f.waitFor("Remove these items?")
        f.clickExactly("Delete")
        f.waitFor("Для создания закладки нажмите на звездочку")
    }

    private fun historyDoc(docNum: String) = app.history.HistoryDocument("LAW", docNum, docNum,
        app.history.HistoryUpdatableInfo(null, null, null, null, "<div class=\"T\">Doc $docNum</div>", DocItemDao.DocTypeInList.none))

    private fun historyView(docNum: String) =
        app.history.HistoryView(1, java.time.LocalDateTime.now(), "LAW", docNum, null, null, 0, null, 1)
}
