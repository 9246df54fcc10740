package com.calvera.app.main.ui.screens

import com.calvera.app.label as shown
import com.calvera.app.semanticsOf
import com.calvera.app.windowsOf
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import androidx.activity.ComponentActivity
import org.robolectric.android.controller.ActivityController
import android.os.Handler
import android.os.Looper
import android.os.Messenger
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.text.AnnotatedString
import com.calvera.app.AppKit
import com.calvera.app.idle
import com.calvera.app.waitFor
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.messaging.FirebaseMessaging

/**
 * AppKit, with Firebase Sessions' lifecycle service answering. The manifest does not declare that
 * service (no manifest merger), so Robolectric connects its binding with a null binder; the
 * sessions client's first message then throws on a Firebase thread, and Crashlytics' handler ends
 * the test JVM a few seconds later. A messenger that drops the messages stands in for the service.
 */
fun appKit(): AppKit {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).setComponentNameAndServiceForBindService(
        ComponentName(app, "com.google.firebase.sessions.SessionLifecycleService"),
        Messenger(Handler(Looper.getMainLooper()) { true }).binder
    )
    return AppKit()
}


/**
 * Firebase Messaging without Google Play services (absent under Robolectric), which would give no
 * push token: the token a device's FCM registration would give.
 */
@Implements(FirebaseMessaging::class)
class ShadowFcm {
    @Implementation
    fun getToken(): Task<String> = Tasks.forResult(TOKEN)

    companion object {
        const val TOKEN = "fcm-device-token"
    }
}

/** The intent of the last activity the app started, which must be an [activity]. */
fun AppKit.started(activity: Class<*>): Intent = waitFor("${activity.simpleName} started") {
    shadowOf(app).nextStartedActivity
}.also { check(it.component?.className == activity.name) { "started $it, not ${activity.name}" } }

/** Presses Back, and waits until [shown] (a text of the screen left) is gone. */
fun ActivityController<out ComponentActivity>.back(ui: Ui, shown: String) {
    get().onBackPressedDispatcher.onBackPressed()
    ui.waitGone(shown)
}

/**
 * The Compose semantics of every window of [activity]: its own, and the popups and dialogs it
 * opened (menus, sheets, alerts), which AppKit's Screen does not see.
 */
class Ui(val activity: Activity) {
    private fun windows(): List<View> = windowsOf(activity)

    /** Every view of the windows, the Android views that screens embed included. */
    fun views(): List<View> = windows().flatMap { it.all() }

    private fun View.all(): List<View> =
        listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    /** The texts of the shown Android text views (the Compose texts are in [texts]). */
    fun viewTexts(): List<String> = views().filter { it is TextView && it.isShown }.map { (it as TextView).text.toString() }

    /** Clicks the shown Android view whose text holds [text] (or its nearest clickable parent). */
    fun clickView(text: String): Ui = apply {
        var view: View? = views().firstOrNull { it is TextView && it.isShown && text in it.text.toString() }
            ?: error("no view \"$text\" in ${viewTexts()}")
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
        idle()
    }

    fun nodes(): List<SemanticsNode> = semanticsOf(windows())

    /** A node's label with its test tag. */
    private fun SemanticsNode.label(): String =
        listOfNotNull(shown().ifBlank { null }, config.getOrNull(SemanticsProperties.TestTag)).joinToString(" ")

    fun texts(): List<String> = nodes().map { it.label() }.filter { it.isNotBlank() }

    fun has(text: String) = texts().any { text in it }

    fun waitFor(text: String): Ui = apply { waitFor("\"$text\" on screen; ${texts()}") { if (has(text)) Unit else null } }

    fun waitGone(text: String): Ui = apply { waitFor("\"$text\" gone") { if (has(text)) null else Unit } }

    private fun clickable(text: String, exact: Boolean) = nodes().firstOrNull {
        (if (exact) it.label() == text else text in it.label()) && it.config.getOrNull(SemanticsActions.OnClick) != null
    }

    /** Presses the node whose label is [text] (or holds it, if none is exactly it). */
    fun click(text: String): Ui = apply {
        val node = clickable(text, true) ?: clickable(text, false) ?: error("no clickable \"$text\" in ${texts()}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** The states of the checkboxes and switches, in order (true: on). */
    fun toggles(): List<Boolean> = nodes().mapNotNull { it.config.getOrNull(SemanticsProperties.ToggleableState) }.map { it == ToggleableState.On }

    /** Presses the [index]th checkbox or switch. */
    fun toggle(index: Int = 0): Ui = apply {
        nodes().filter { it.config.getOrNull(SemanticsProperties.ToggleableState) != null }[index]
            .config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Waits for the home screen and skips the onboarding pages over it, when they show. */
    fun home(): Ui = apply {
        waitFor("main_search_row")
        if (has("Skip")) click("Skip").waitGone("Skip")
    }

    /** Scrolls the list tagged [tag] (or the first scrollable) down, then up, until [text] is composed. */
    fun scrollTo(text: String, tag: String? = null): Ui = apply {
        for (step in List(20) { 400f } + List(40) { -400f }) {
            if (has(text)) return@apply
            val list = nodes().first {
                it.config.getOrNull(SemanticsActions.ScrollBy) != null &&
                    (tag == null || it.config.getOrNull(SemanticsProperties.TestTag) == tag)
            }
            list.config[SemanticsActions.ScrollBy].action!!.invoke(0f, step)
            idle()
        }
        error("\"$text\" not reached by scrolling: ${texts()}")
    }

    /** Types [text] into the field whose label holds [field] (or the first field). */
    fun type(text: String, field: String? = null): Ui = apply {
        val node = nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null && (field == null || field in it.label()) }
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle()
    }
}

/**
 * The app started from the sign-in link and signed in through its own form (the name filled, the
 * agreement ticked), which makes the user commercial; then "Start", to the home screen.
 */
fun AppKit.signIn(): Ui {
    val link = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://login.legalref.example/m/screens-1"))
    val ui = Ui(launch(link).get()).waitFor("I agree to the processing of my personal data")
    ui.type("Иванов Иван Иванович", "Фамилия Имя Отчество").toggle()
    return ui.click("Log in").waitFor("Start").click("Start").home()
}
