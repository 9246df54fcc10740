package com.calvera.app

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.core.content.FileProvider
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.search.OfflineSearch
import com.calvera.app.storage.AbstractDocStorage
import com.calvera.app.storage.CacheDatabaseHelper
import com.calvera.app.storage.FavStorageRoom
import com.calvera.app.storage.bookmarks.BookmarksDatabase
import com.calvera.app.storage.history.HistoryDatabase
import com.calvera.app.storage.history.RecentDocHistory
import androidx.work.impl.WorkManagerImpl
import api.client.ApiClient
import com.calvera.app.core.CalveRaApp
import com.calvera.app.core.InitActivity
import com.calvera.app.main.MainActivity
import androidx.preference.PreferenceManager
import authserver.AuthServer
import com.google.firebase.FirebaseApp
import newsbindings.NewsApiHelperImpl
import newsserver.NewsServer
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import onlineserver.OnlineServer
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.android.controller.ActivityController

/**
 * The app as a device starts it: CalveRaApp from the manifest (it builds AppComponent), Firebase from
 * its placeholder values, and androidx.startup's initializers (Robolectric does not install the
 * manifest's providers itself). The app's settings point it at the stub servers: the online server
 * as the default server, the news server as the news base URL, the sign-in service as its base URL.
 */
class AppKit : AutoCloseable {
    init {
        // Crashlytics hands an uncaught exception on to the handler it found, and ends the JVM when
        // there is none: this one reports it instead.
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("uncaught on ${thread.name}: ${e.stackTraceToString()}") }
        }
        newProcess()
    }

    val app = RuntimeEnvironment.getApplication() as CalveRaApp
    val online = OnlineServer()
    val news = NewsServer()
    val auth = AuthServer(online.url)

    /**
     * Robolectric keeps the app's classes, so their process-wide singletons, from one test to the
     * next; to the app each test is a new process: WorkManager (which would run the last test's
     * workers) and the singletons below are dropped, to be made again for this test's app.
     */
    private fun newProcess() {
        dropDataStores()
        listOf("sDefaultInstance", "sDelegatedInstance").forEach {
            WorkManagerImpl::class.java.getDeclaredField(it).apply { isAccessible = true }.set(null, null)
        }
        // FileProvider keeps each authority's roots (the last test's cache directory).
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>).clear()
        // androidx.startup would otherwise take the last test's initializers as already run.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // The storage singletons hold databases opened on the last test's files: this test's app
        // opens its own.
        val loader = DocumentLoader.getInstance()
        if (loader.context != null) {
            val app = RuntimeEnvironment.getApplication()
            loader.setContext(app)
            listOf(AbstractDocStorage::class.java to "instance", CacheDatabaseHelper::class.java to "instance",
                OfflineSearch::class.java to "searchIndex").forEach { (type, name) ->
                type.getDeclaredField(name).apply { isAccessible = true }.set(null, null)
            }
            val unsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe").apply { isAccessible = true }.get(null) as sun.misc.Unsafe
            fun replace(type: Class<*>, value: Any) {
                val field = type.getDeclaredField("database")
                unsafe.putObjectVolatile(unsafe.staticFieldBase(field), unsafe.staticFieldOffset(field), value)
            }
            replace(FavStorageRoom.javaClass, BookmarksDatabase.create(app))
            replace(RecentDocHistory.javaClass, HistoryDatabase.createDatabase(app))
        }
        // Compose's main dispatcher is one a process too: the last test's looper dropped the post
        // or frame that it waits for, and left so, it would never recompose again. Its queued work
        // stays (the snapshot manager's loop is among it).
        val compose = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
        listOf("scheduledTrampolineDispatch", "scheduledFrameDispatch").forEach { field(it).setBoolean(compose, false) }
    }

    init {
        app.injector.overrideString("default_server", online.url)
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(NewsApiHelperImpl.BASE_URL_KEY, news.baseUrl).commit()
        System.setProperty("com.calvera.auth.client.baseUrl", auth.baseUrl)
        // The app reads the sign-in service's base URL once a process (ApiClient.defaultBaseUrl).
        val cached = ApiClient::class.java.getDeclaredField("defaultBaseUrl\$delegate").apply { isAccessible = true }.get(null)
        cached.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(cached, auth.baseUrl)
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

    /**
     * The preference DataStores are one a process: dropped when a test starts and when it ends
     * (the last app's work may open one again on its way out), so that this test's app opens its own.
     */
    private fun dropDataStores() {
        listOf(
            "com.calvera.auth.repository.AuthDataStoreKtKt", "com.calvera.app.leadgeneration.LeadDataStoreKtKt",
            "com.calvera.app.settings.NotificationSettingsKtKt", "com.calvera.app.settings.SettingsKtKt",
            "com.calvera.onlinex.api.SyncFavoritesStoresKt", "com.calvera.onlinex.api.ApiBookmarksUploadServiceKt",
            "com.calvera.onlinex.service.UpdateDataStoreKtKt", "com.calvera.onlinex.internal.OnlinexStorageKt",
            "com.calvera.news.repository.DatabaseKtKt",
        ).flatMap { Class.forName(it).declaredFields.filter { f -> f.name.endsWith("DataStore\$delegate") || f.name == "dataStore\$delegate" } }
            .forEach { field ->
                val delegate = field.apply { isAccessible = true }.get(null)
                delegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(delegate, null)
            }
    }

    override fun close() {
        dropDataStores()
        online.close()
        news.close()
        auth.close()
    }
}

/**
 * Runs the main looper (and its frames) for [ms] of its clock, one task at a time. Robolectric's
 * idle and idleFor never return while frames keep coming: an endless animation (a progress
 * indicator) or a popup window over such a screen.
 */
fun idle(ms: Long = 100) {
    val looper = shadowOf(Looper.getMainLooper())
    val end = SystemClock.uptimeMillis() + ms
    fun runToEnd() {
        while (true) {
            val next = looper.nextScheduledTaskTime.toMillis()
            if (looper.isIdle && next == 0L || next > end) break
            looper.runOneTask()
        }
    }
    runToEnd()
    // What the clock's last step makes due runs too.
    if (SystemClock.uptimeMillis() < end) ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()))
    runToEnd()
}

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
    /** Every node, merged as a user meets them (a button with its label is one node). */
    fun nodes(): List<SemanticsNode> = semanticsOf(listOf(activity.window.decorView))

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

/** Every window on screen (WindowManagerGlobal's views), the first opened first. */
fun allWindows(): List<View> {
    val global = Class.forName("android.view.WindowManagerGlobal")
    val instance = global.getMethod("getInstance").invoke(null)
    return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<*>).filterIsInstance<View>()
}

/** [activity]'s own window and the dialogs and popups it opened. */
fun windowsOf(activity: Activity): List<View> {
    val decor = activity.window.decorView
    val tokens = setOf(decor.windowToken, activity.window.attributes.token)
    return allWindows().filter {
        it === decor || it.isAttachedToWindow && (it.layoutParams as? WindowManager.LayoutParams)?.token in tokens
    }
}

/** The Compose roots under [view]. */
fun composeRoots(view: View): List<RootForTest> = when (view) {
    is RootForTest -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { composeRoots(view.getChildAt(it)) }
    else -> emptyList()
}

/** This node and every node below it. */
fun SemanticsNode.withDescendants(): List<SemanticsNode> = listOf(this) + children.flatMap { it.withDescendants() }

/** Every semantics node under [views], merged as a user meets them (a button with its label is one node). */
fun semanticsOf(views: List<View>): List<SemanticsNode> =
    views.flatMap(::composeRoots).flatMap { it.semanticsOwner.rootSemanticsNode.withDescendants() }

/** What a node shows: its texts, its field's text and its content description. */
fun SemanticsNode.label(): String = listOfNotNull(
    config.getOrNull(SemanticsProperties.Text)?.joinToString(" ") { it.text },
    config.getOrNull(SemanticsProperties.EditableText)?.text,
    config.getOrNull(SemanticsProperties.ContentDescription)?.joinToString(" "),
).joinToString(" ")
