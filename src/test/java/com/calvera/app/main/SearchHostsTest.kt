/*
 * Each test starts the app with AppKit, builds a search intent with the app's navigation helpers,
 * and sets up the target activity from it with Robolectric. Two tests wait for the text their
 * query shows on screen. The third calls the activity's AuthProblemResolver from a background
 * coroutine and checks that a main screen is started with a cleared task.
 */
package com.calvera.app.main

import android.content.Intent
import com.calvera.app.AppKit
import com.calvera.app.Screen
import com.calvera.app.bindings.online.AuthProblemResolver
import com.calvera.app.main.ui.navigation.openSearch
import com.calvera.app.main.ui.navigation.openSearchPlus
import com.calvera.app.waitFor
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.TreeListQuery
import com.calvera.stat.flurry.DocOpenSourceType
import com.calvera.stat.flurry.TimedEvents
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The two activities that the document viewer opens searches in, each at its own route. */
@RunWith(RobolectricTestRunner::class)
class SearchHostsTest {

    /**
     * The main screen is launched first, and the search activity is then built separately from the
     * intent.
     */
    @Test
    fun searchPlusOpensItsQueryResults(): Unit = AppKit().use { kit ->
        kit.launch()
        // The helper only builds the intent, so Robolectric sets up the activity explicitly below.
        val intent = kit.app.openSearchPlus(Action.SearchPlus.QueryType.USER_INPUT, "civil code")
        val activity = Robolectric.buildActivity(SearchPlusActivity::class.java, intent).setup().get()
        // Waits until the query "civil code" has produced the document's title on screen.
        Screen(activity).waitFor("Civil Code of the Federation. Part one")
    }

    @Test
    fun searchOpensTheCardsTreeList(): Unit = AppKit().use { kit ->
        kit.launch()
        // A search card named "code" with a link open source and an unknown tree-list source.
        val intent = kit.app.openSearch(
            TreeListQuery.SearchCard(name = "code"), DocOpenSourceType.LINK, TimedEvents.TreeListSource.UNKNOWN, null
        )
        val activity = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        // The list's search label appears first, then the card name "code".
        Screen(activity).waitFor("Поиск в списке").waitFor("code")
    }

    /** An auth problem while searching leaves for a fresh main screen, where its dialog is handled. */
    @Test
    fun authProblemReopensTheMainScreen(): Unit = AppKit().use { kit ->
        kit.launch()
        val intent = kit.app.openSearchPlus(Action.SearchPlus.QueryType.USER_INPUT, "civil code")
        val activity = Robolectric.buildActivity(SearchPlusActivity::class.java, intent).setup().get()
        val resolver: AuthProblemResolver = activity.authProblemResolver
        // Runs resolve on an IO coroutine so that the main looper stays free for waitFor to run.
        CoroutineScope(Dispatchers.IO).launch { resolver.resolve(IOException("session expired")) }
        val next = waitFor("the main screen") {
            // Intents for any other activity are skipped until the main screen's intent appears.
            shadowOf(kit.app).nextStartedActivity?.takeIf { it.component?.className == MainActivity::class.java.name }
        }
        val flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Masking with the two flags lets any other flags on the intent pass.
        assertEquals(flags, next.flags and flags)
        resolver.ignore()
    }
}
