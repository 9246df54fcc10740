package com.calvera.app.main.ui.screens.fav

import android.app.Activity
import androidx.activity.ComponentActivity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.calvera.app.AppKit
import com.calvera.app.Screen
import com.calvera.app.idle
import com.calvera.app.main.MainActivity
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import androidx.work.WorkManager
import android.content.Intent
import android.net.Uri
import com.calvera.onlinex.service.TestNetwork

/**
 * The favourites tests' start: the app (AppKit) signed in through its own sign-in flow, which makes
 * the user commercial, then the Favourites tab as a user reaches it; and what the tests need of the
 * screen beyond AppKit's Screen: test tags, long presses and swipes, the sync's end.
 */
class FavKit : AutoCloseable {
    /** Uncaught exceptions of the app's threads (the Firebase sessions client's, which fails under
     * Robolectric for want of its service, excepted); a test fails if any is left. */
    val uncaught = CopyOnWriteArrayList<Throwable>()

    init {
        // Crashlytics ends the process on an uncaught exception when no handler was set before it.
        Thread.setDefaultUncaughtExceptionHandler { _, e ->
            if (!firebaseUnavailable(e)) uncaught += e
        }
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
    val screen: Screen get() = Screen(main.get())
    val activity: Activity get() = main.get()

    /**
     * Signs in as a user does: the app opened from the sign-in link ("/m/{code}"), the form filled
     * (full name, the agreement ticked) and sent; the app binds the device at the stub sign-in
     * server, waits for its auth process, logs in at the online server and makes the user
     * commercial. Then "Start" and the Favourites tab.
     */
    fun signInToFavourites(): Screen {
        main = kit.launch(Intent(Intent.ACTION_VIEW, Uri.parse("https://login.legalref.example/m/fav-1")))
        val s = screen
        s.waitFor("I agree to the processing of my personal data")
        s.type("Иванов Иван Иванович")
        clickNode { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }
        // The sign-in form's button (the home screen beneath has a "Log in" of its own).
        clickNode(last = true) { label(it) == "Log in" && it.config.getOrNull(SemanticsActions.OnClick) != null }
        s.waitFor("Start").click("Start")
        s.waitFor("Codes")
        s.click("Favourites")
        s.waitFor("Downloaded documents")
        return s
    }

    /** Runs the looper until no node's label holds [text] (a screen left has finished leaving). */
    fun waitGone(text: String) = com.calvera.app.waitFor("\"$text\" gone") { if (screen.has(text)) null else Unit }

    /** The system back (the folders screen has no back button). */
    fun back() {
        (activity as ComponentActivity).onBackPressedDispatcher.onBackPressed()
        idle(1000)
    }

    /** Runs the looper until the work of the unique name "SyncFavorites" has all finished. */
    fun awaitSync() {
        val wm = WorkManager.getInstance(kit.app)
        com.calvera.app.waitFor("the favourites sync") {
            // Robolectric reports no network to WorkManager's constraint callbacks until told.
            TestNetwork.connect(kit.app)
            val infos = wm.getWorkInfosForUniqueWork("SyncFavorites").get()
            if (infos.isNotEmpty() && infos.all { it.state.isFinished }) infos else null
        }
        idle(500)
    }

    override fun close() {
        kit.close()
        check(uncaught.isEmpty()) { "uncaught: " + uncaught.joinToString { it.stackTraceToString() } }
    }

    // --- the semantics tree, unmerged (test tags survive) ---

    private fun roots(view: View): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    fun nodes(merged: Boolean = true): List<SemanticsNode> = roots(activity.window.decorView).flatMap {
        (if (merged) it.semanticsOwner.rootSemanticsNode else it.semanticsOwner.unmergedRootSemanticsNode).all()
    }

    fun label(node: SemanticsNode): String = listOfNotNull(
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text },
        node.config.getOrNull(SemanticsProperties.EditableText)?.text,
        node.config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" "),
    ).joinToString(" ")

    fun tagged(tag: String): SemanticsNode? =
        nodes(merged = false).firstOrNull { it.config.getOrNull(SemanticsProperties.TestTag) == tag }

    fun tags(prefix: String): List<String> = nodes(merged = false)
        .mapNotNull { it.config.getOrNull(SemanticsProperties.TestTag) }.filter { it.startsWith(prefix) }

    fun clickNode(last: Boolean = false, which: (SemanticsNode) -> Boolean) {
        val found = nodes().filter(which)
        val node = (if (last) found.lastOrNull() else found.firstOrNull()) ?: error("no such node in ${screen.texts()}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    fun clickTag(tag: String) {
        tagged(tag)!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    fun longClickTag(tag: String) {
        tagged(tag)!!.config[SemanticsActions.OnLongClick].action!!.invoke()
        idle()
    }

    /** Drags the node with [tag] leftwards by [dx] px with the finger, as a swipe. */
    fun swipeLeft(tag: String, dx: Float = 600f) {
        val b = tagged(tag)!!.boundsInWindow
        val view = activity.window.decorView
        val y = (b.top + b.bottom) / 2
        val x0 = b.right - 10
        val t0 = SystemClock.uptimeMillis()
        fun send(action: Int, x: Float, t: Long) {
            val e = MotionEvent.obtain(t0, t, action, x, y, 0)
            view.dispatchTouchEvent(e)
            e.recycle()
        }
        send(MotionEvent.ACTION_DOWN, x0, t0)
        for (i in 1..10) {
            idle(16)
            send(MotionEvent.ACTION_MOVE, x0 - dx * i / 10, SystemClock.uptimeMillis())
        }
        send(MotionEvent.ACTION_UP, x0 - dx, SystemClock.uptimeMillis())
        idle(1000)
    }
}
