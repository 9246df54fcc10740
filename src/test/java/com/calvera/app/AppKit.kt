package com.calvera.app

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.startup.InitializationProvider
import com.calvera.app.core.CalveRaApp
import com.calvera.app.core.InitActivity
import com.calvera.app.main.MainActivity
import androidx.preference.PreferenceManager
import authserver.AuthServer
import com.google.firebase.FirebaseApp
import newsbindings.NewsApiHelperImpl
import newsserver.NewsServer
import java.time.Duration
import onlineserver.OnlineServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The app as a device starts it: CalveRaApp from the manifest (it builds AppComponent), Firebase from
 * its placeholder values, and androidx.startup's initializers (Robolectric does not install the
 * manifest's providers itself). The app's settings point it at the stub servers: the online server
 * as the default server, the news server as the news base URL, the sign-in service as its base URL.
 */
class AppKit : AutoCloseable {
    val app = RuntimeEnvironment.getApplication() as CalveRaApp
    val online = OnlineServer()
    val news = NewsServer()
    val auth = AuthServer(online.url)

    init {
        app.injector.overrideString("default_server", online.url)
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(NewsApiHelperImpl.BASE_URL_KEY, news.baseUrl).commit()
        System.setProperty("com.calvera.auth.client.baseUrl", auth.baseUrl)
        // Robolectric binds services only to what it is given: Crashlytics' sessions bind to this one.
        @Suppress("UNCHECKED_CAST")
        val sessions = Class.forName("com.google.firebase.sessions.SessionLifecycleService") as Class<Service>
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, sessions), Robolectric.buildService(sessions).create().get().onBind(Intent(app, sessions))
        )
        FirebaseApp.initializeApp(app)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.calvera.app.androidx-startup")
    }

    /** InitActivity with [intent], run until it starts the next activity; that activity is started. */
    fun launch(intent: Intent = Intent(app, InitActivity::class.java)): ActivityController<MainActivity> {
        Robolectric.buildActivity(InitActivity::class.java, intent).setup()
        val next = waitFor("InitActivity to open the main screen") { shadowOf(app).nextStartedActivity }
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().also { idle() }
    }

    override fun close() {
        online.close()
        news.close()
        auth.close()
    }
}

/** Runs the main looper (and its frames) for [ms]. */
fun idle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

/** Runs the main looper until [value] gives non-null (background work lands there), at most 20 s. */
fun <T : Any> waitFor(what: String, value: () -> T?): T {
    val deadline = System.currentTimeMillis() + 20_000
    while (System.currentTimeMillis() < deadline) {
        idle(50)
        value()?.let { return it }
        Thread.sleep(20)
    }
    error("timed out waiting for $what")
}

/** The Compose semantics of an activity's windows: what the screen shows and what a user can press. */
class Screen(private val activity: Activity) {
    private fun roots(view: View): List<RootForTest> = when (view) {
        is RootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

    /** Every node, merged as a user meets them (a button with its label is one node). */
    fun nodes(): List<SemanticsNode> = roots(activity.window.decorView).flatMap { it.semanticsOwner.rootSemanticsNode.all() }

    private fun SemanticsNode.label(): String = listOfNotNull(
        config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text },
        config.getOrNull(SemanticsProperties.EditableText)?.text,
        config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" "),
    ).joinToString(" ")

    /** The texts and content descriptions on screen. */
    fun texts(): List<String> = nodes().map { it.label() }.filter { it.isNotBlank() }

    fun has(text: String) = texts().any { text in it }

    fun waitFor(text: String): Screen = apply { com.calvera.app.waitFor("\"$text\" on screen") { if (has(text)) Unit else null } }

    /** Presses the node whose label holds [text]. */
    fun click(text: String): Screen = apply {
        val node = nodes().firstOrNull { text in it.label() && it.config.getOrNull(SemanticsActions.OnClick) != null }
            ?: error("no clickable \"$text\" in ${texts()}")
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Types [text] into the field whose label holds [field] (or the first field). */
    fun type(text: String, field: String? = null): Screen = apply {
        val node = nodes().first { it.config.getOrNull(SemanticsActions.SetText) != null && (field == null || field in it.label()) }
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
        idle()
    }
}
