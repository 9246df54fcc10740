package com.calvera.app.main.ui.screens.fav

import com.calvera.app.label
import com.calvera.app.allWindows
import com.calvera.app.composeRoots
import com.calvera.app.withDescendants
import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.AccessibilityAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsPropertyKey
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.work.WorkManager
import com.calvera.app.AppKit
import com.calvera.app.R
import com.calvera.app.doc.viewer.DocViewerActivity
import com.calvera.app.doc.viewer.bookmarkParagraph
import com.calvera.app.doc.viewer.startDocViewer
import com.calvera.app.idle
import com.calvera.app.main.MainActivity
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.service.TestNetwork
import com.calvera.stat.flurry.DocOpenSourceType
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer

/**
 * The favourites tests' start: the app (AppKit) signed in through its own sign-in flow, which makes
 * the user commercial, then the Favourites tab as a user reaches it. Its screen reading covers
 * every window (the sheets and dialogs have windows of their own), test tags, long presses and
 * swipes.
 */
class FavKit : AutoCloseable {
    /** Uncaught exceptions of the app's threads; the test fails if there are any. */
    private val uncaught = CopyOnWriteArrayList<Throwable>()

    init {
        // Crashlytics ends the process on an uncaught exception when no handler was set before it.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> if (!firebaseUnavailable(e)) uncaught += e }
        // Frames come at 16 ms steps of the clock: an endless animation (a progress indicator)
        // would otherwise advance the clock with each frame and never let the looper go idle.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    }

    /**
     * Failures of Firebase's own services, which need Google Play services (absent here): its
     * sessions client, and the messaging token (MISSING_INSTANCEID_SERVICE).
     */
    private fun firebaseUnavailable(e: Throwable): Boolean = generateSequence(e) { it.cause }.any { t ->
        t.message?.contains("MISSING_INSTANCEID_SERVICE") == true ||
            t.stackTrace.any { it.className.startsWith("com.google.firebase.sessions.") }
    }

    val kit = AppKit()

    lateinit var main: ActivityController<MainActivity>

    /** The app started as a user starts it, not signed in; then the Favourites tab. */
    fun startToFavourites() {
        main = kit.launch()
        waitFor("Codes")
        click("Favourites")
        waitFor("Downloaded documents")
    }

    /**
     * Signs in as a user does: the app opened from the sign-in link ("/m/{code}"), the form filled
     * (full name, the agreement ticked) and sent; the app binds the device at the stub sign-in
     * server, waits for its auth process, logs in at the online server and makes the user
     * commercial. Then "Start" and the Favourites tab.
     */
    fun signInToFavourites() {
        main = kit.launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://login.legalref.example/m/fav-1")))
        waitFor("I agree to the processing of my personal data")
        type("Иванов Иван Иванович")
        press(find(SemanticsActions.OnClick) { SemanticsProperties.ToggleableState in it.config }, SemanticsActions.OnClick)
        // The sign-in form's button (the home screen beneath has a "Log in" of its own).
        press(find(SemanticsActions.OnClick, last = true) { label(it) == "Log in" }, SemanticsActions.OnClick)
        waitFor("Start")
        click("Start")
        waitFor("Codes")
        click("Favourites")
        waitFor("Downloaded documents")
    }

    /** Runs the looper until the work of the unique name [name] (the favourites sync) has all finished. */
    fun awaitSync(name: String = "SyncFavorites") {
        val wm = WorkManager.getInstance(kit.app)
        com.calvera.app.waitFor("the work $name") {
            // Robolectric reports no network to WorkManager's constraint callbacks until told.
            TestNetwork.connect(kit.app)
            val infos = wm.getWorkInfosForUniqueWork(name).get()
            if (infos.isNotEmpty() && infos.all { it.state.isFinished }) infos else null
        }
        idle(500)
    }

    /**
     * Opens base/number as a tap on a document does and bookmarks paragraph [par] with the viewer's
     * bookmark button, the page naming it [name] (a local bookmark: the user is not signed in).
     */
    fun bookmark(base: String, number: String, par: Int, name: String) {
        main.get().startDocViewer(base, number, Position.Unknown, DocOpenSourceType.UNKNOWN, false, false, null)
        val intent = com.calvera.app.waitFor("the viewer") { shadowOf(kit.app).nextStartedActivity }
        val viewer = Robolectric.buildActivity(DocViewerActivity::class.java, intent).setup()
        viewer.get().bookmarkParagraph(par, name)
        waitFor("Фрагмент добавлен в Закладки")
        viewer.pause().stop().destroy()
    }

    /** The clickable nodes after the first node whose label holds [anchor], in screen order. */
    fun clickablesAfter(anchor: String): List<SemanticsNode> =
        nodes().dropWhile { anchor !in label(it) }.drop(1).filter { SemanticsActions.OnClick in it.config }

    /** Presses the first node labelled [text] that takes room (a button of width 0 takes no tap). */
    fun clickShown(text: String) =
        press(find(SemanticsActions.OnClick) { label(it) == text && it.boundsInWindow.width > 0 }, SemanticsActions.OnClick)

    /** Drags [node] (a reorder handle) down by [dy] px with the finger. */
    fun dragDown(node: SemanticsNode, dy: Float) {
        val b = node.boundsInWindow
        val view = main.get().window.decorView
        val x = (b.left + b.right) / 2
        val y0 = (b.top + b.bottom) / 2
        val t0 = SystemClock.uptimeMillis()
        fun send(action: Int, y: Float) {
            val e = MotionEvent.obtain(t0, SystemClock.uptimeMillis(), action, x, y, 0)
            view.dispatchTouchEvent(e)
            e.recycle()
        }
        send(MotionEvent.ACTION_DOWN, y0)
        for (i in 1..20) {
            idle(16)
            send(MotionEvent.ACTION_MOVE, y0 + dy * i / 20)
        }
        idle(200)
        send(MotionEvent.ACTION_UP, y0 + dy)
        idle(1000)
    }

    override fun close() {
        kit.close()
        check(uncaught.isEmpty()) { "uncaught: " + uncaught.joinToString { it.stackTraceToString() } }
    }

    // --- the screen: every window's Compose semantics, the topmost window first ---

    /**
     * The nodes merged as a user meets them, or unmerged (where test tags stay on their node), after
     * a measure and layout pass: no frame draws the test window, so a lazy list's new order would
     * wait for one.
     */
    fun nodes(merged: Boolean = true): List<SemanticsNode> = allWindows().reversed().flatMap(::composeRoots).onEach { it.measureAndLayoutForTest() }.flatMap {
        (if (merged) it.semanticsOwner.rootSemanticsNode else it.semanticsOwner.unmergedRootSemanticsNode).withDescendants()
    }

    fun label(node: SemanticsNode): String = node.label()

    fun texts(): List<String> = nodes().map(::label).filter { it.isNotBlank() }

    fun has(text: String) = texts().any { text in it }

    fun waitFor(text: String) {
        try {
            com.calvera.app.waitFor("\"$text\" on screen") { if (has(text)) Unit else null }
        } catch (e: IllegalStateException) {
            throw IllegalStateException("${e.message}; on screen: ${texts()}")
        }
    }

    /** Runs the looper until no node's label holds [text] (a screen left has finished leaving). */
    fun waitGone(text: String) = com.calvera.app.waitFor("\"$text\" gone") { if (has(text)) null else Unit }

    /** The first node (the last with [last]) that has [action] and passes [which]. */
    private fun find(
        action: SemanticsPropertyKey<*>,
        last: Boolean = false,
        merged: Boolean = true,
        which: (SemanticsNode) -> Boolean,
    ): SemanticsNode {
        val found = nodes(merged).filter { action in it.config && which(it) }
        return (if (last) found.lastOrNull() else found.firstOrNull()) ?: error("no node with $action in ${texts()}")
    }

    private fun press(node: SemanticsNode, action: SemanticsPropertyKey<AccessibilityAction<() -> Boolean>>) {
        node.config[action].action!!.invoke()
        idle()
    }

    /** Presses the node whose label holds [text], in the topmost window that has one. */
    fun click(text: String) = press(find(SemanticsActions.OnClick) { text in label(it) }, SemanticsActions.OnClick)

    /** Presses the node whose label is [text] exactly. */
    fun clickExactly(text: String) = press(find(SemanticsActions.OnClick) { label(it) == text }, SemanticsActions.OnClick)

    fun clickTag(tag: String) = press(find(SemanticsActions.OnClick, merged = false) { it.tag == tag }, SemanticsActions.OnClick)

    fun longClickTag(tag: String) =
        press(find(SemanticsActions.OnLongClick, merged = false) { it.tag == tag }, SemanticsActions.OnLongClick)

    /** Types [text] into the field whose label holds [field] (or the first field). */
    fun type(text: String, field: String? = null) {
        // A sheet focuses its field once it has settled; text typed before that can be lost.
        idle(1000)
        find(SemanticsActions.SetText) { field == null || field in label(it) }.config[SemanticsActions.SetText].action!!
            .invoke(AnnotatedString(text))
        idle()
    }

    private val SemanticsNode.tag get() = config.getOrNull(SemanticsProperties.TestTag)

    fun tagged(tag: String): SemanticsNode? = nodes(merged = false).firstOrNull { it.tag == tag }

    fun tags(prefix: String): List<String> = nodes(merged = false).mapNotNull { it.tag }.filter { it.startsWith(prefix) }

    /** The system back (the folders screen has no back button). */
    fun back() {
        (main.get() as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        idle(1000)
    }
}
