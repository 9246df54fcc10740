package com.calvera.app.main.ui.screens.search

import com.calvera.app.label
import com.calvera.app.semanticsOf
import com.calvera.app.windowsOf
import com.calvera.app.composeRoots
import com.calvera.app.withDescendants
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Messenger
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import android.os.SystemClock
import com.calvera.app.AppKit
import com.calvera.app.idle
import com.calvera.app.waitFor
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * AppKit with Firebase Sessions' lifecycle service bound to a messenger that drops its messages:
 * the manifest lacks the service, and the null binder Robolectric would give makes the sessions
 * client throw, after which Crashlytics' handler ends the test JVM.
 */
fun searchKit(): AppKit {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).setComponentNameAndServiceForBindService(
        ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"),
        Messenger(Handler(Looper.getMainLooper()) { true }).binder
    )
    return AppKit()
}

/** The home screen as the app starts it, past the onboarding pages. */
fun AppKit.home(): Ui = Ui(launch().get()).waitFor("Codes").click("Skip").waitGone("Welcome")

/** The activity the app started last (a document opens in the viewer activity). */
fun AppKit.started(): Intent = waitFor("an activity started") { shadowOf(app).nextStartedActivity }

/** The Compose semantics of [activity]'s window and of the dialogs and popups it opened. */
class Ui(private val activity: Activity) {
    private fun windows(): List<View> = windowsOf(activity)

    /**
     * Every node, after a measure and layout pass: the test window is never shown, so nothing
     * draws and a change that needs only a new layout (a lazy list's new rows) would wait for it.
     */
    fun nodes(): List<SemanticsNode> = semanticsOf(windows().onEach { view -> composeRoots(view).forEach { it.measureAndLayoutForTest() } })

    fun texts(): List<String> = nodes().map { it.label() }.filter { it.isNotBlank() }

    fun has(text: String) = texts().any { text in it }

    fun waitFor(text: String): Ui = apply { waitFor("\"$text\" on screen; ${texts()}") { if (has(text)) Unit else null } }

    fun waitGone(text: String): Ui = apply { waitFor("\"$text\" gone; ${texts()}") { if (has(text)) null else Unit } }

    private fun clickable(text: String, exact: Boolean) = nodes().lastOrNull {
        (if (exact) it.label() == text else text in it.label()) && it.config.getOrNull(SemanticsActions.OnClick) != null
    }

    /**
     * Presses the node whose label is [text] (or else holds it), the last one met (the topmost
     * window's), then lets a screen change run its course (the navigation fades last 700 ms).
     */
    fun click(text: String): Ui = apply {
        val node = waitFor("a clickable \"$text\" (on screen: ${texts()})") { clickable(text, true) ?: clickable(text, false) }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle(1000)
    }

    private fun field(field: String?) =
        nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null && (field == null || field in it.label()) }

    /**
     * Touches the middle of the node labelled [text] (a press and a release on its window), for
     * controls whose semantics hide their click action behind a description.
     */
    fun tap(text: String): Ui = apply {
        val (root, node) = windows().flatMap(::composeRoots).flatMap { r -> r.semanticsOwner.rootSemanticsNode.withDescendants().map { r to it } }
            .lastOrNull { it.second.label() == text } ?: error("no \"$text\" in ${texts()}")
        val view = root as View
        val center = node.boundsInRoot.center
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, center.x, center.y, 0))
            idle(50)
        }
        idle(1000)
    }

    /** Types [text] into the field whose label holds [field] (or the first field). */
    fun type(text: String, field: String? = null): Ui = apply {
        field(field).config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle()
    }

    /** The system Back. */
    fun back(): Ui = apply {
        (activity as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        idle(1000)
    }

    /** Presses the keyboard's action key (Search, Done) in the field. */
    fun ime(field: String? = null): Ui = apply {
        field(field).config[SemanticsActions.OnImeAction].action!!.invoke()
        idle(1000)
    }
}
