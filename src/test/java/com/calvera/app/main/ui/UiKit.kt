package com.calvera.app.main.ui

import com.calvera.app.label
import com.calvera.app.semanticsOf
import com.calvera.app.windowsOf
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Messenger
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.lifecycle.LifecycleRegistry
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.NavGraph
import androidx.navigation.NavHostController
import com.calvera.app.AppKit
import com.calvera.app.core.HomePromoStore
import com.calvera.app.main.MainActivity
import com.calvera.app.settings.Settings
import com.calvera.onlinex.service.UpdateService
import dagger.Lazy
import kotlinx.coroutines.runBlocking
import com.calvera.app.idle
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer

/**
 * AppKit with Firebase Sessions' lifecycle service answering through a messenger that drops its
 * messages: the manifest lacks that service, and the null binder Robolectric would give makes the
 * sessions client throw on a Firebase thread, after which Crashlytics' handler ends the test JVM.
 * The Choreographer is paused, so frames come only as the looper's clock moves: left running, each
 * frame moves the clock itself, and a screen that asks for frames without end (a progress spinner,
 * a popup polling its place) keeps the looper's idle from ever ending.
 */
fun uiKit(): AppKit {
    ShadowChoreographer.setPaused(true)
    if (System.getenv("UIKIT_LOG") != null) org.robolectric.shadows.ShadowLog.stream = System.out
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).setComponentNameAndServiceForBindService(
        ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"),
        Messenger(Handler(Looper.getMainLooper()) { true }).binder
    )
    return AppKit()
}

/** The app's Settings (its DataStore is one per process, so it outlives a test's app). */
fun AppKit.settings() = Settings(app, HomePromoStore(), Lazy<UpdateService> { error("not used by Settings") })

/**
 * MainActivity on the home screen, the onboarding already dismissed and the user [commercial] or
 * not, both set as the app sets them (Settings' store outlives a test, so each test sets them).
 */
fun AppKit.home(commercial: Boolean = true): Pair<MainActivity, Ui> {
    runBlocking {
        settings().setOnboarding(false)
        settings().setCommercial(commercial)
    }
    val main = launch().get()
    return main to Ui(main).waitFor("Codes")
}

/**
 * The NavHostController that ConsultantApp built in [activity]: NavHost gives it the activity as
 * its lifecycle owner, so the activity's lifecycle holds the controller's observer.
 */
fun navController(activity: ComponentActivity): NavHostController {
    val registry = activity.lifecycle as LifecycleRegistry
    val observers = LifecycleRegistry::class.java.getDeclaredField("observerMap")
        .apply { isAccessible = true }.get(registry) as Iterable<*>
    for (entry in observers) {
        val observer = (entry as Map.Entry<*, *>).key!!
        for (field in observer.javaClass.declaredFields) {
            val impl = field.apply { isAccessible = true }.get(observer) ?: continue
            if (impl.javaClass.name == "androidx.navigation.internal.NavControllerImpl") {
                return impl.javaClass.getDeclaredField("navController").apply { isAccessible = true }.get(impl) as NavHostController
            }
        }
    }
    error("no NavController observes ${activity.javaClass.simpleName}")
}

/** The route template of the screen on top, e.g. "auth?code={code}". */
val NavHostController.route: String? get() = currentBackStackEntry?.destination?.route

/** The route templates of the back stack's screens, bottom first. */
val NavHostController.routes: List<String?> get() = currentBackStack.value.map { it.destination }.filter { it !is NavGraph }.map { it.route }

/** The next started activity of class [activity], passing over the others (a permission request). */
fun AppKit.started(activity: Class<*>): Intent =
    generateSequence { shadowOf(app).nextStartedActivity }.first { it.component?.className == activity.name }

/** Runs the main looper until [done] holds (background work lands there), at most 20 s. */
fun until(what: String, done: () -> Boolean) {
    com.calvera.app.waitFor(what) { if (done()) Unit else null }
}

/** Runs [ms] of frames, one at a time, as the paused Choreographer needs. */
fun frames(ms: Long = 500) = repeat((ms / 16).toInt()) { idle(16) }

/** Presses the system back button. */
fun back(activity: ComponentActivity) {
    activity.onBackPressedDispatcher.onBackPressed()
    frames()
}

/** The Compose semantics of [activity]'s window and of the dialogs and popups it opened. */
class Ui(private val activity: Activity) {
    fun nodes(): List<SemanticsNode> = semanticsOf(windowsOf(activity))

    fun texts(): List<String> = nodes().map { it.label() }.filter { it.isNotBlank() }

    fun has(text: String) = texts().any { text in it }

    fun waitFor(text: String): Ui = apply { com.calvera.app.waitFor("\"$text\" on screen; ${texts()}") { if (has(text)) Unit else null } }

    fun waitGone(text: String): Ui = apply { com.calvera.app.waitFor("\"$text\" gone; ${texts()}") { if (has(text)) null else Unit } }

    private fun clickable(text: String, exact: Boolean) = nodes().lastOrNull {
        (if (exact) it.label() == text else text in it.label()) && it.config.getOrNull(SemanticsActions.OnClick) != null
    }

    /** Presses the node whose label is [text] (or holds it, if none is exactly it); the topmost one. */
    fun click(text: String): Ui = apply {
        val node = com.calvera.app.waitFor("a clickable \"$text\" (on screen: ${texts()})") { clickable(text, true) ?: clickable(text, false) }
        node.config[SemanticsActions.OnClick].action!!.invoke()
        frames()
    }

    /** Scrolls the first scrollable list until [text] is composed. */
    fun scrollTo(text: String): Ui = apply {
        repeat(30) {
            if (has(text)) return@apply
            val list = nodes().first { it.config.getOrNull(SemanticsActions.ScrollBy) != null }
            list.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 400f)
            frames(100)
        }
        error("\"$text\" not reached by scrolling: ${texts()}")
    }

    /** Types [text] into the field whose label holds [field] (or the first field). */
    fun type(text: String, field: String? = null): Ui = apply {
        val node = nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null && (field == null || field in it.label()) }
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        frames()
    }
}
