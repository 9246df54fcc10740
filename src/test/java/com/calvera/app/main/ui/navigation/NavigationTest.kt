/*
 * Drives the app's navigation under Robolectric and checks the result in three places: the
 * NavHostController's back stack, the argument bundle of its top entry, and the activity intents
 * that the shadow application records. Most tests start on the home screen, take the activity's
 * controller through navController, and then push screens through Navigation, handleAction,
 * DeepLink or the intent builders. Each step runs frames() before it reads anything, so the push
 * has been composed. The last test instead builds MainActivity, SearchActivity and
 * SearchPlusActivity straight from the intents the builders return.
 */
package com.calvera.app.main.ui.navigation

import android.content.Intent
import android.net.Uri
import com.calvera.app.core.InitActivity
import com.calvera.app.doc.viewer.DocViewerActivity
import com.calvera.app.main.MainActivity
import com.calvera.app.main.SearchActivity
import com.calvera.app.main.SearchPlusActivity
import com.calvera.app.main.ui.Ui
import com.calvera.app.main.ui.back
import com.calvera.app.main.ui.frames
import com.calvera.app.main.ui.home
import com.calvera.app.main.ui.navController
import com.calvera.app.main.ui.route
import com.calvera.app.main.ui.routes
import com.calvera.app.main.ui.started
import com.calvera.app.main.ui.uiKit
import com.calvera.app.search.KeyphraseCriteria
import com.calvera.app.search.SimpleTreeCriteria
import com.calvera.app.waitFor
import com.calvera.news.activity.NewsPageActivity
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.model.SearchCardField
import com.calvera.onlinex.model.Target
import com.calvera.onlinex.model.TreeListQuery
import com.calvera.stat.flurry.DocOpenSourceType
import com.calvera.stat.flurry.NewsEvents
import com.calvera.stat.flurry.TimedEvents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Each test opens its kit with use, so the kit is closed when the test ends, even after a failed
 * assertion.
 */
@RunWith(RobolectricTestRunner::class)
class NavigationTest {

    /**
     * Job 1. The Navigation's own push lambdas, over the NavHostController that ConsultantApp built in
     * MainActivity, open each screen with the arguments their routes carry; back pops each one.
     */
    @Test
    fun eachRouteOpensItsScreenWithItsArgumentsAndBackPopsIt(): Unit = uiKit().use { kit ->
        val (main, ui) = kit.home()
        // The controller is the one the UI itself navigates on, so nav.routes and nav.route read
        // the live back stack.
        val nav = navController(main)
        // Built over that same controller and activity, so its push lambdas change the stack the
        // assertions read.
        val navigation = Navigation(nav, main, DeepLink.fromIntent(null))

        // Pushes, waits for the screen's text, and checks the top route template and each expected
        // argument, using the key as the assertion message. It then presses back and expects only
        // Main to remain, so every case starts from the home screen, and a screen that back does
        // not pop fails right there.
        fun opens(destination: Destination, text: String, vararg arguments: Pair<String, Any?>, open: () -> Unit) {
            open()
            ui.waitFor(text)
            assertEquals(destination.route, nav.route)
            val bundle = nav.currentBackStackEntry!!.arguments!!
            // bundle.get compares raw values: an enum argument must be stored as the enum itself,
            // and a number given in the route comes back as the string "7".
            arguments.forEach { (key, value) -> assertEquals(key, value, bundle.get(key)) }
            back(main)
            assertEquals(listOf(Destination.Main.route), nav.routes)
        }
        // pushNews stores isFromDeepLink as false, whereas the news deep link in the sign-in test
        // stores true.
        opens(Destination.News, "News", "isFromDeepLink" to false) { navigation.pushNews() }
        opens(Destination.Codex, "Back") { navigation.pushCodex() }
        opens(Destination.Info, "Reference information") { navigation.pushInfo() }
        opens(Destination.Review, "Reviews") { navigation.pushReview() }
        // This case and the next both land on Query; only the mode argument tells SearchPlus apart
        // from Name.
        opens(Destination.Query, "Search", "mode" to Destination.QueryMode.SearchPlus, "query" to "tax code") {
            navigation.pushSearchPlusQuery("tax code")
        }
        opens(Destination.Query, "Title", "mode" to Destination.QueryMode.Name, "query" to "tax") {
            navigation.pushHintsNameDialog("tax")
        }
        opens(Destination.Social, "Social networks") { navigation.pushSocial() }
        opens(Destination.About, "Version 12.0.2088") { navigation.pushAbout() }
        opens(Destination.Preferences, "Only over Wi-Fi") { navigation.pushPreferences() }
        // The card travels in the route as its encoded string, not as an object.
        opens(Destination.AdvancedSearch, "Search card", "search_card" to TreeListQuery.SearchCard(name = "tax").toEncodedString()) {
            navigation.pushAdvancedSearch(TreeListQuery.SearchCard(name = "tax"))
        }
        opens(Destination.Control, "Документы на контроле") { navigation.pushControl() }
        opens(Destination.Storage, "Downloaded documents") { navigation.pushStorage() }
        opens(Destination.Folders, "Папки", "folder_id" to "7") { navigation.pushFolders("7") }
        // No history was added in this test, so the history screen shows its empty text.
        opens(Destination.History, "The catalog is empty") { navigation.navToHistory() }
        // The document screens' routes (their fragments start ConsultantApp there).
        opens(Destination.Bookmark, "Закладки", "base" to "LAW", "n" to "101") { nav.navigate("bookmark?base=LAW&n=101") }
        // The text "EVENING" in the route comes back in the bundle as the enum
        // AccessDeniedMode.EVENING.
        opens(Destination.DocAccess, "Scheduled doc header", "arg_access" to Destination.AccessDeniedMode.EVENING) {
            nav.navigate("docAccess?arg_access=EVENING")
        }
    }

    /**
     * Job 2, the activity side: handleAction closes at most two Query screens, then a document opens
     * the viewer (base, number, target, source of the screen left, control id), a tree-list or
     * search-result row opens it with its search, and an external action the browser, mail or
     * attachment chooser.
     */
    @Test
    fun documentAndExternalActionsStartTheirActivities(): Unit = uiKit().use { kit ->
        val (main, _) = kit.home()
        val nav = navController(main)
        val navigation = Navigation(nav, main, DeepLink.fromIntent(null))
        // The shadow application records each activity start; nextStartedActivity hands out the
        // oldest one not yet read.
        val started = shadowOf(kit.app)
        // Runs the action on the main activity, lets it compose, and returns the start it
        // produced.
        fun act(action: Action): Intent {
            handleAction(action, nav, main)
            frames()
            return started.nextStartedActivity
        }

        // The stack is now Main, Query(a), Query(b), Query(c).
        listOf("a", "b", "c").forEach { navigation.pushSearchPlusQuery(it); frames() }
        val changed = Action.ActionData("LAW", "101", Target.BlankActualEdition, changeState = Action.ActionData.ChangeState.Changed("c7"))
        var doc = act(changed)
        // Three Query screens with at most two closed leaves Main and Query(a).
        assertEquals(listOf(Destination.Main.route, Destination.Query.route), nav.routes)
        assertEquals(DocViewerActivity::class.java.name, doc.component!!.className)
        // BlankActualEdition gives open_actual_edition true, Changed("c7") gives control_id "c7",
        // and leaving a Query screen gives source QS.
        assertEquals(listOf("LAW", "101", true, DocOpenSourceType.QS, "c7"),
            listOf("doc_base", "doc_num", "open_actual_edition", "doc_opened_from", "control_id").map { doc.extras!!.get(it) })

        // The stack becomes Main, Query(a), Query(d).
        navigation.pushSearchPlusQuery("d"); frames()
        // Target.Blank gives open_actual_edition false, Position.Label(5) gives dst as the string
        // "5", and with no changeState there is no control id.
        doc = act(Action.ActionData("LAW", "102", Target.Blank, Position.Label(5)))
        // Both Query screens closed; Main reopened with the query of the top one.
        assertEquals(listOf(Destination.Main.route), nav.routes)
        assertEquals("d", nav.currentBackStackEntry!!.arguments!!.getString("query"))
        assertEquals(listOf("102", "5", false, DocOpenSourceType.POP, null),
            listOf("doc_num", "dst", "open_actual_edition", "doc_opened_from", "control_id").map { doc.extras!!.get(it) })

        // Extra.Link("k1", "lt", "tree") becomes the tree criteria: base node "tree", cache id
        // "k1", mode "lt", with the label 7 as its quote destination.
        doc = act(Action.ActionData("LAW", "103", Target.Blank, Position.Label(7), extra = Action.ActionData.Extra.Link("k1", "lt", "tree")))
        val tree = doc.getSerializableExtra("ep_search_criteria") as SimpleTreeCriteria
        assertEquals(listOf("tree", "k1", "lt", "7"), listOf(tree.baseNode, tree.cacheId, tree.mode, tree.quoteDst))
        assertEquals(true, doc.getBooleanExtra("from_tree_list", false))

        // Source.SearchInfo("k2", "rent") becomes keyphrase criteria with mode "splus" and the
        // label 9 as its quote destination, and the source is QS.
        doc = act(Action.ActionData("LAW", "104", Target.Blank, Position.Label(9), source = Action.ActionData.Source.SearchInfo("k2", "rent")))
        val phrase = doc.getSerializableExtra("ep_search_criteria") as KeyphraseCriteria
        assertEquals(listOf("rent", "k2", "splus", "9"), listOf(phrase.keyphrase, phrase.cacheId, phrase.mode, phrase.quoteDst))
        assertEquals(DocOpenSourceType.QS, doc.extras!!.get("doc_opened_from"))

        // A browser action is a VIEW of the URL; a mail action is a SENDTO of the mailto URI.
        val browser = act(Action.ExternalAppAction("https://example.org/page", Action.AppType.BROWSER))
        assertEquals(Intent.ACTION_VIEW to Uri.parse("https://example.org/page"), browser.action to browser.data)
        val mail = act(Action.ExternalAppAction("mailto:support@example.org", Action.AppType.EMAIL_COMPOSER))
        assertEquals(Intent.ACTION_SENDTO to Uri.parse("mailto:support@example.org"), mail.action to mail.data)
        // An attachment goes through a chooser that wraps a VIEW intent, typed application/pdf for
        // this .pdf address.
        val chooser = act(Action.ExternalAppAction("https://example.org/files/act.pdf", Action.AppType.ATTACHMENT_VIEWER))
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_CHOOSER, Intent.ACTION_VIEW, "https://example.org/files/act.pdf", "application/pdf"),
            listOf(chooser.action, view.action, view.dataString, view.type))
    }

    /**
     * Job 2, the route side: Search, SearchPlus, Refine, Download and SetSearchCardFieldValue become
     * their routes, with the context of the screen they leave.
     */
    @Test
    fun searchActionsOpenTheirRoutes(): Unit = uiKit().use { kit ->
        val (main, _) = kit.home()
        val nav = navController(main)
        // None of these actions start an activity; each changes only the NavHost's stack.
        fun act(action: Action) = handleAction(action, nav, main).also { frames() }
        // Always reads the current top entry, so it follows each act.
        fun arg(key: String) = nav.currentBackStackEntry!!.arguments!!.get(key)

        // modeArb 3 becomes preset "3", the type is stored by name, and fix_syntax defaults to
        // true. The screen left behind (Main) also receives query "rent".
        act(Action.SearchPlus("rent", modeArb = 3, type = Action.SearchPlus.QueryType.SEE_ALSO))
        assertEquals(listOf(Destination.Main.route, Destination.SearchPlus.route), nav.routes)
        assertEquals(listOf("rent", "3", "SEE_ALSO", true), listOf("query", "preset", "type", "fix_syntax").map(::arg))
        assertEquals("rent", nav.previousBackStackEntry!!.arguments!!.getString("query"))
        // The same preset again replaces the search-plus screen instead of stacking another.
        act(Action.SearchPlus("lease", modeArb = 3))
        // Still two entries: a second SearchPlus with the same preset did not add a third.
        assertEquals(listOf(Destination.Main.route, Destination.SearchPlus.route), nav.routes)

        // The options travel encoded, as the actual_edition argument.
        val options = Action.Search.SearchOptions("LAW", "e1", Position.Unknown)
        act(Action.Search(TreeListQuery.FullSearchPlus("code"), options))
        assertEquals(Destination.Search.route, nav.route)
        assertEquals(listOf(TreeListQuery.FullSearchPlus("code").toEncodedString(), options.toEncodedString(), TimedEvents.TreeListSource.QUICK_SEARCH.name),
            listOf("query", "actual_edition", "search_source").map(::arg))
        // The search screen keeps its result tree's id, which a refine needs.
        waitFor("the search's tree") { nav.currentBackStackEntry!!.savedStateHandle.get<String>("tree_uid") }

        // The refine carries the search's encoded query as "from" and passes its options on.
        act(Action.Refine("tenant", fixSyntax = false))
        assertEquals(Destination.Refine.route, nav.route)
        assertEquals(listOf("tenant", false, options.toEncodedString(), TreeListQuery.FullSearchPlus("code").toEncodedString()),
            listOf("query", "fix_syntax", "actual_edition", "from").map(::arg))
        act(Action.Refine("tenant farm"))
        // The second Refine replaced the first: had it stacked, the last three would be Search,
        // Refine, Refine.
        assertEquals(listOf(Destination.SearchPlus.route, Destination.Search.route, Destination.Refine.route), nav.routes.takeLast(3))

        // Raw route, then frames so the screen is on top before the action reads it.
        nav.navigate("advancedSearch"); frames()
        act(Action.SetSearchCardFieldValue(Action.SetSearchCardFieldValue.Value.Text("lease", fixSyntax = false), SearchCardField.NAME))
        // The card with the field set replaces the advanced-search screen.
        assertEquals(listOf(Destination.Refine.route, Destination.AdvancedSearch.route), nav.routes.takeLast(2))
        // Decoding the card gives name "lease"; Text(fixSyntax = false) gives fix_syntax_name
        // false, while fix_syntax_text stays true.
        assertEquals(listOf("lease", false, true), listOf(
            (TreeListQuery.fromEncodedString(arg("search_card") as String) as TreeListQuery.SearchCard).name,
            arg("fix_syntax_name"), arg("fix_syntax_text")))

        // The URL carries its own "?" and "&", and arg_url must still come back whole after
        // passing through the route.
        val url = "${kit.online.url}/files/act.pdf?x=1&y=2"
        act(Action.DownloadAction(url))
        assertEquals(Destination.Download.route to url, nav.route to arg("arg_url"))
    }

    /**
     * Job 3. A sign-in link reaches MainActivity through InitActivity, and ConsultantApp's
     * HandleDeepLink opens the sign-in screen with its code; the other links and shortcuts go
     * through DeepLink.fromIntent and navigate on that NavHost.
     */
    @Test
    fun deepLinksAndShortcutsOpenTheirScreens(): Unit = uiKit().use { kit ->
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://login.legalref.example/m/CODE1"), kit.app, InitActivity::class.java)
        // The intent is aimed at InitActivity, yet launch yields the MainActivity it leads to.
        val main = kit.launch(link).get()
        val nav = navController(main)
        // takeIf yields null until the route is Auth's, which keeps waitFor polling.
        waitFor("the sign-in screen") { nav.route.takeIf { it == Destination.Auth.route } }
        assertEquals(listOf(Destination.Main.route, Destination.Auth.route), nav.routes)
        assertEquals("CODE1", nav.currentBackStackEntry!!.arguments!!.getString("code"))

        // Uses the same controller as the sign-in link, then returns the whole stack after a frame
        // run.
        fun open(intent: Intent): List<String?> {
            DeepLink.fromIntent(intent).navigate(nav, main)
            frames()
            return nav.routes
        }
        // Each later open expects Main plus one screen, so an open does not stack on the screen
        // before it: after News, the "changes" link leaves Main and Control.
        val news = listOf(Destination.Main.route, Destination.News.route)
        assertEquals(news, open(Intent(Intent.ACTION_VIEW, Uri.parse("https://login.legalref.example/legalnews/123"))))
        assertEquals(true, nav.currentBackStackEntry!!.arguments!!.getBoolean("isFromDeepLink"))
        // started passes over other starts to find the article; the path's 123 arrives as an Int.
        var article = kit.started(NewsPageActivity::class.java)
        assertEquals(listOf(NewsPageActivity::class.java.name, 123, NewsEvents.Source.UNIVERSAL_LINK),
            listOf(article.component!!.className, article.extras!!.get("newsId"), article.extras!!.get("com.calvera.app.news.EXTRA_SOURCE")))
        // A google.message_id extra marks a push: the string NewsId "77" arrives as the Int 77,
        // with source PUSH.
        assertEquals(news, open(Intent().putExtra("google.message_id", "m1").putExtra("NewsId", "77")))
        article = kit.started(NewsPageActivity::class.java)
        assertEquals(listOf(77, NewsEvents.Source.PUSH), listOf(article.extras!!.get("newsId"), article.extras!!.get("com.calvera.app.news.EXTRA_SOURCE")))

        assertEquals(news, open(Intent().putExtra("type", "NewsSection")))
        assertEquals(listOf(Destination.Main.route, Destination.Control.route), open(Intent().putExtra("type", "changes")))
        assertEquals(news, open(Intent().putExtra("page_shortcut", "NEWS")))
        assertEquals(listOf(Destination.Main.route, Destination.Codex.route), open(Intent().putExtra("page_shortcut", "CODEX")))
        assertEquals(listOf(Destination.Main.route, Destination.Fav.route), open(Intent().putExtra("page_shortcut", "FAVORITES")))
        assertEquals(listOf(Destination.Main.route, Destination.Query.route), open(Intent().putExtra("action_shortcut", "FAST_SEARCH")))
        // The DOC shortcut leaves only Main on the stack and starts the viewer, with source FAV.
        assertEquals(listOf(Destination.Main.route), open(Intent().putExtra("page_shortcut", "DOC").putExtra("base", "LAW").putExtra("doc_num", "101")))
        val doc = kit.started(DocViewerActivity::class.java)
        assertEquals(listOf(DocViewerActivity::class.java.name, "LAW", "101", DocOpenSourceType.FAV),
            listOf(doc.component!!.className, doc.getStringExtra("doc_base"), doc.getStringExtra("doc_num"), doc.extras!!.get("doc_opened_from")))
    }

    /**
     * Job 4. openMainActivity, openSearch and openSearchPlus build the intents that MainActivity,
     * SearchActivity and SearchPlusActivity read: started from them, each opens its screen with the
     * intent's values.
     */
    @Test
    fun intentBuildersStartTheActivitiesThatReadThem(): Unit = uiKit().use { kit ->
        val app = kit.app
        // This intent carries both a sign-in link and the CODEX shortcut.
        val from = Intent(Intent.ACTION_VIEW, Uri.parse("https://login.legalref.example/m/CODE2")).putExtra("page_shortcut", "CODEX")
        val toMain = app.openMainActivity(from, clearTask = true)
        // Flags are compared whole: clearTask gives NEW_TASK with CLEAR_TASK, and by default the
        // builder gives CLEAR_TOP alone.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, toMain.flags)
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, app.openMainActivity(from).flags)
        // Built straight from the intent, without going through InitActivity; the wait below
        // expects the shortcut's Codex screen on top.
        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup().get()
        frames()
        val mainNav = navController(main)
        waitFor("the shortcut's screen") { mainNav.route.takeIf { it == Destination.Codex.route } }

        val options = Action.Search.SearchOptions("LAW", "e1", Position.Unknown)
        val query = TreeListQuery.FullSearchPlus("code")
        // The source type and search source are stored by name, as "NEWS" and "QUICK_SEARCH".
        val search = Robolectric.buildActivity(SearchActivity::class.java,
            app.openSearch(query, DocOpenSourceType.NEWS, TimedEvents.TreeListSource.QUICK_SEARCH, options)).setup().get()
        frames()
        val searchNav = navController(search)
        assertEquals(Destination.Search.route, searchNav.route)
        assertEquals(listOf(query.toEncodedString(), options.toEncodedString(), "NEWS", "QUICK_SEARCH"),
            listOf("query", "actual_edition", "doc_open_source_type", "search_source").map { searchNav.currentBackStackEntry!!.arguments!!.get(it) })

        // preset 4 comes back as the string "4".
        val plus = Robolectric.buildActivity(SearchPlusActivity::class.java,
            app.openSearchPlus(Action.SearchPlus.QueryType.HISTORY_HINT, "rent", preset = 4)).setup().get()
        frames()
        val plusNav = navController(plus)
        assertEquals(Destination.SearchPlus.route, plusNav.route)
        assertEquals(listOf("HISTORY_HINT", "rent", "4"),
            listOf("type", "query", "preset").map { plusNav.currentBackStackEntry!!.arguments!!.get(it) })
        // The query text is already composed after the frame run, with no wait.
        assertTrue(Ui(plus).has("rent"))
    }
}
