package com.calvera.app.doc.viewer

import com.calvera.app.label
import com.calvera.app.semanticsOf
import com.calvera.app.allWindows
import android.content.ComponentName
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.os.Messenger
import android.view.View
import android.webkit.WebView
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.InfiniteAnimationPolicy
import androidx.compose.ui.platform.WindowRecomposerFactory
import androidx.compose.ui.platform.WindowRecomposerPolicy
import androidx.compose.ui.platform.createLifecycleAwareWindowRecomposer
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.async
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.calvera.app.AppKit
import com.calvera.app.R
import com.calvera.app.main.MainActivity
import com.calvera.app.waitFor
import com.calvera.onlinex.model.Position
import com.calvera.stat.flurry.DocOpenSourceType
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowEnvironment

/**
 * The app started as AppKit starts it, with what a device has and Robolectric lacks: mounted
 * external storage (the document storage) and a service behind Firebase Sessions' binding (without
 * one its client crashes the process on the first lifecycle message). Compose windows get the
 * infinite-animation policy that Compose's own test rule installs: a never-ending animation (a
 * tooltip's position polling, a spinner) stops instead of giving Robolectric's looper frames
 * forever. Documents open as the app opens them: startDocViewer from the main screen, then the
 * activity of the intent it started.
 */
class ViewerKit(signedIn: Boolean = false) : AutoCloseable {
    val kit: AppKit
    val main: ActivityController<MainActivity>

    /** Uncaught exceptions of the app's threads; the test fails if there are any. */
    private val uncaught = java.util.concurrent.CopyOnWriteArrayList<Throwable>()

    init {
        // Crashlytics ends the process on an uncaught exception when no handler was set before it.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> if (!firebaseUnavailable(e) && !historyRace(e)) uncaught += e }
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"),
            Messenger(Handler(Looper.getMainLooper())).binder)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        @OptIn(InternalComposeUiApi::class)
        WindowRecomposerPolicy.setFactory { it.createLifecycleAwareWindowRecomposer(NoInfiniteAnimations) }
        kit = AppKit()
        main = if (signedIn) signIn() else kit.launch()
    }

    /** Failures of Firebase's own services, which need Google Play services (absent here). */
    private fun firebaseUnavailable(e: Throwable): Boolean = generateSequence(e) { it.cause }.any { t ->
        t.message?.contains("MISSING_INSTANCEID_SERVICE") == true ||
            t.stackTrace.any { it.className.startsWith("com.google.firebase.sessions.") }
    }

    /**
     * Not a viewer fault, left to the history's owner: now and then a history view's insert
     * (UseCaseHistoryViewAdd, right after its document's, in no common transaction) fails its
     * foreign key. OptimizeWorker (which scheduleSmartUpdate enqueues after each history entry)
     * deletes the history documents that GetHistory does not return, and GetHistory returns only
     * documents with a view: when it runs between the two inserts, the new document goes first.
     */
    private fun historyRace(e: Throwable) = e is android.database.sqlite.SQLiteConstraintException &&
        e.stackTrace.any { it.className.startsWith("com.calvera.app.storage.history.HistoryDaoImpl") && it.methodName.startsWith("insertView") }


    val online get() = kit.online

    /**
     * Signs in as a user does (as FavKit does): the app opened from the sign-in link, the form
     * filled and sent; the app binds the device, logs in at the online server and makes the user
     * commercial. Then "Start", and the Favourites tab, whose sync is let finish.
     */
    private fun signIn(): ActivityController<MainActivity> {
        val main = kit.launch(android.content.Intent(android.content.Intent.ACTION_VIEW, android.net.Uri.parse("https://login.legalref.example/m/fav-1")))
        val screen = windows()
        screen.waitFor("I agree to the processing of my personal data")
        screen.type("Иванов Иван Иванович")
        screen.press { SemanticsProperties.ToggleableState in it.config }
        // The sign-in form's button (the home screen beneath has a "Log in" of its own).
        screen.press(last = true) { screen.labelOf(it) == "Log in" }
        screen.waitFor("Start").click("Start")
        // The Favourites tab starts the favourites sync.
        screen.waitFor("Codes").click("Favourites")
        screen.waitFor("Downloaded documents")
        awaitSync()
        return main
    }

    /** Runs the looper until the favourites sync (the unique work "SyncFavorites") has all finished. */
    fun awaitSync() {
        val work = androidx.work.WorkManager.getInstance(kit.app)
        waitFor("the favourites sync") {
            // Robolectric reports no network to WorkManager's constraint callbacks until told.
            com.calvera.onlinex.service.TestNetwork.connect(kit.app)
            work.getWorkInfosForUniqueWork("SyncFavorites").get().takeIf { it.isNotEmpty() && it.all { info -> info.state.isFinished } }
        }
    }

    /** Opens base/number the way a tap on a document does, and returns the viewer it started. */
    fun open(base: String, number: String, position: Position = Position.Unknown, controlId: String? = null): DocViewerActivity {
        main.get().startDocViewer(base, number, position, DocOpenSourceType.UNKNOWN, false, false, controlId)
        return started()
    }

    /** The controller of the viewer that [started] set up last, to recreate it as a rotation does. */
    lateinit var controller: ActivityController<DocViewerActivity>

    /** The viewer that the last startActivity asked for, set up. */
    fun started(): DocViewerActivity {
        val intent = waitFor("the viewer's intent") {
            shadowOf(kit.app).nextStartedActivity?.takeIf { it.component?.className == DocViewerActivity::class.java.name }
        }
        controller = Robolectric.buildActivity(DocViewerActivity::class.java, intent).setup()
        return controller.get()
    }

    override fun close() {
        // The policy is one a process: the next test's screens get the default one again.
        @OptIn(InternalComposeUiApi::class)
        WindowRecomposerPolicy.setFactory(WindowRecomposerFactory.LifecycleAware)
        kit.close()
        check(uncaught.isEmpty()) { "uncaught: " + uncaught.joinToString { it.stackTraceToString() } }
    }

    private object NoInfiniteAnimations : InfiniteAnimationPolicy {
        override suspend fun <R> onInfiniteOperation(block: suspend () -> R): R = throw CancellationException("infinite animation")
    }
}

fun DocViewerActivity.loaded(): DocState.DocStateHolder = waitFor("the document info") { viewModel.docInfoState().value as? DocState.DocStateHolder }

val DocViewerActivity.webView: WebView? get() = findViewById(R.id.webview)

/** The page the viewer gave its WebView. */
fun DocViewerActivity.page(): String = waitFor("the page") { webView?.let { shadowOf(it).lastLoadDataWithBaseURL?.data } }

val DocViewerActivity.lastScript: String? get() = webView?.let { shadowOf(it).lastEvaluatedJavascript }

/** Calls the viewer's JavaScript bridge ("android") as the page's script does. */
fun DocViewerActivity.bridge(method: String, vararg args: Any) {
    val bridge = shadowOf(webView!!).getJavascriptInterface("android")
    bridge.javaClass.declaredMethods.first { it.name == method }.apply { isAccessible = true }.invoke(bridge, *args)
    com.calvera.app.idle()
}

/** The page's answer to the last script call that waits for one (GetCurrentBookmark and the like). */
fun DocViewerActivity.answerScript(json: String) {
    shadowOf(webView!!).lastEvaluatedJavascriptCallback.onReceiveValue(json)
    com.calvera.app.idle()
}

/**
 * Once the document is loaded and its page given to the WebView, the page script reports it is
 * ready: initialised, loaded, its zone attached, paragraphs 1 and 2 in view.
 */
fun DocViewerActivity.pageReady() {
    loaded()
    page()
    bridge("onInitialized")
    bridge("onLoaded")
    bridge("onScroll", "0", "1,2")
    waitFor("the document view to be ready") { documentViewFragment?.isDocViewReady()?.takeIf { it } }
}

fun View.visible() = visibility == View.VISIBLE

/** Picks an item of the viewer's "more" sheet as a tap does; the item must be shown and enabled. */
fun DocViewerActivity.menu(id: Int) {
    findViewById<View>(R.id.more_button)!!.performClick()
    com.calvera.app.idle()
    val sheet = waitFor("the menu sheet") { supportFragmentManager.findFragmentByTag("menu") as? com.calvera.app.widget.MenuBottomSheet }
    val navigation = sheet.requireDialog().findViewById<com.google.android.material.navigation.NavigationView>(R.id.menu_bottom_sheet_navigation_view)!!
    val item = navigation.menu.findItem(id)
    check(item.isVisible && item.isEnabled) { "menu item ${item.title} is not offered" }
    navigation.menu.performIdentifierAction(id, 0)
    com.calvera.app.idle()
}

/** A dialog fragment of the viewer, by tag, once shown. */
inline fun <reified T : androidx.fragment.app.Fragment> DocViewerActivity.dialog(tag: String): T =
    waitFor("the $tag dialog") { (supportFragmentManager.findFragmentByTag(tag) as? T)?.takeIf { it.isResumed } }

/**
 * The Compose semantics under some views (a dialog's window, or every window), read as AppKit's
 * Screen reads an activity's: texts, content descriptions, clicks and typing.
 */
class Semantics(private val views: () -> List<View>) {
    fun nodes() = semanticsOf(views())

    fun labelOf(node: SemanticsNode) = node.label()

    /** Clicks the first (or last) clickable node that [which] picks. */
    fun press(last: Boolean = false, which: (SemanticsNode) -> Boolean) = apply {
        val found = nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null && which(it) }
        val node = (if (last) found.lastOrNull() else found.firstOrNull()) ?: error("no such clickable node in ${texts()}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        com.calvera.app.idle()
    }

    fun texts(): List<String> = nodes().map { it.label() }.filter { it.isNotBlank() }

    fun has(text: String) = texts().any { text in it }

    fun waitFor(text: String) = apply { waitFor("\"$text\" on screen in ${texts()}") { relayout(); if (has(text)) Unit else null } }

    /**
     * Asks the windows' views for a new layout. Robolectric draws no frames, and a Compose sheet's
     * window whose content changed after it opened (a list that loads then) is laid out again only
     * when a layout is requested: its lazy list would go on showing what it held at first.
     */
    private fun relayout() {
        fun all(view: View): List<View> = listOf(view) + ((view as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        views().flatMap { all(it) }.forEach { it.requestLayout() }
        com.calvera.app.idle()
    }

    fun click(text: String) = apply {
        val node = nodes().firstOrNull { text in it.label() && it.config.getOrNull(SemanticsActions.OnClick) != null }
            ?: error("no clickable \"$text\" in ${texts()}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        com.calvera.app.idle()
    }

    fun type(text: String, field: String? = null) = apply {
        val node = nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null && (field == null || field in it.label()) }
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        com.calvera.app.idle()
    }
}

/** The semantics of a dialog fragment's window. */
fun androidx.fragment.app.DialogFragment.semantics() = Semantics { listOf(requireDialog().window!!.decorView) }

/** The semantics of every window on screen (Compose dialogs open windows of their own). */
fun windows() = Semantics { allWindows() }

/** The page answers the viewer's GetCurrentBookmark: the top of paragraph [par] (label par*10). */
fun DocViewerActivity.answerBookmark(par: Int = 1, name: String = "") {
    waitFor("GetCurrentBookmark") { lastScript?.takeIf { it.startsWith("GetCurrentBookmark(") } }
    answerScript("{\"dst\":\"${par * 10}\",\"labels\":\"\",\"name\":\"$name\",\"offset\":0,\"par\":\"p$par\"}")
}

/**
 * The bookmark button pressed once the page is ready (loaded, shown, its script reporting), the page
 * answering for paragraph [par] with [name].
 */
fun DocViewerActivity.bookmarkParagraph(par: Int = 1, name: String = "") {
    pageReady()
    findViewById<View>(R.id.bookmark_button)!!.performClick()
    answerBookmark(par, name)
}

/** Runs the main looper while [ms] of real time pass (background work lands meanwhile). */
fun settle(ms: Long) {
    val end = System.currentTimeMillis() + ms
    while (System.currentTimeMillis() < end) {
        com.calvera.app.idle(50)
        Thread.sleep(50)
    }
}

/**
 * "Keep on the device" picked from the menu, and its download let run until the document is in
 * the storage: the download waits for a network and a battery that is not low (WorkManager's
 * constraints), which Robolectric's device never reports by itself.
 */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
fun DocViewerActivity.keepOnDevice() {
    sendStickyBroadcast(android.content.Intent(android.content.Intent.ACTION_BATTERY_CHANGED)
        .putExtra(android.os.BatteryManager.EXTRA_LEVEL, 100).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100)
        .putExtra(android.os.BatteryManager.EXTRA_STATUS, android.os.BatteryManager.BATTERY_STATUS_FULL))
    menu(R.id.menuResetSearchScope)
    waitFor("the document kept on the device") {
        com.calvera.onlinex.service.TestNetwork.connect(application)
        val stored = kotlinx.coroutines.GlobalScope.async(kotlinx.coroutines.Dispatchers.IO) { viewModel.canUseOfflineSearch() }
        waitFor("the storage's answer") { if (stored.isCompleted) stored.getCompleted() else null }.takeIf { it }
    }
}
