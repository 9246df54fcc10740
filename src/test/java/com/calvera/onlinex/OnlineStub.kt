package com.calvera.onlinex

import android.os.Looper
import androidx.startup.AppInitializer
import androidx.work.WorkManager
import app.history.HistoryDao
import com.calvera.app.AppKit
import com.calvera.app.core.HomePromoStore
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.calvera.app.initializer.OnlineInitializer
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.storage.FavStorage
import com.calvera.app.storage.FavStorageRoom
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.app.storage.bookmarks.BookmarksDatabase
import com.calvera.app.storage.history.HistoryDatabase2
import com.calvera.onlinex.internal.ConfiguratorImpl
import com.calvera.onlinex.repository.Repository
import com.calvera.onlinex.service.TestNetwork
import java.io.Closeable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The app as it starts (AppKit: CalveRaApp's AppComponent and the startup initializers, its settings
 * pointed at the stub servers), with what the component joins for the online part: the Repository
 * that OnlineInitializer is given, and the DAOs, configurator and WorkManager it is built over.
 */
class OnlineStub : Closeable {
    val kit = AppKit()
    val context = kit.app
    val server = kit.online
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The app's Repository (AppComponent builds it for OnlineInitializer). */
    val repository: Repository by lazy { AppInitializer.getInstance(context).initializeComponent(OnlineInitializer::class.java) }

    /** The app's loader, set up by the component as it builds the Repository. */
    val loader: DocumentLoader get() = repository.let { DocumentLoader.getInstance() }

    /** bookmarks.db as the component's DAO provider opens it. */
    val bookmarks: BookmarksDatabase get() = repository.let { FavStorageRoom.database }
    val dao: BookmarksDao get() = repository.let { FavStorage.getInstance().getBookmarksDao() }
    val history: HistoryDao get() = HistoryDatabase2.getInstance().getHistoryDao()

    /** The configurator that the Repository was given. */
    internal val configurator: ConfiguratorImpl
        get() = Repository::class.java.getDeclaredField("configurator").apply { isAccessible = true }.get(repository) as ConfiguratorImpl

    /** The app's WorkManager (CalveRaApp is its Configuration.Provider, with the component's worker factory). */
    val workManager: WorkManager get() = WorkManager.getInstance(context)

    /** The singleton that the app's component holds under [name] (updateService, syncFavoritesService...). */
    @Suppress("UNCHECKED_CAST")
    fun <T> provided(name: String): T {
        val component = context.generatedComponent()
        val provider = component.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(component)
        return (provider as javax.inject.Provider<*>).get() as T
    }

    init {
        // The configurator hands the server setting (AppKit's) to the loader on the main looper,
        // as it does when the app starts.
        call { configurator.observeCount().first { it == server.url } }
    }

    /**
     * Remote config [values] as Firebase gives them: once the app's start has read its own, they
     * become its defaults and the app's store (HomePromoStore) reads them again.
     */
    fun remoteConfig(vararg values: Pair<String, String>) {
        val promo: HomePromoStore = provided("remoteConfig")
        call {
            promo.stateFlow.first { it.isUpdated }
            Tasks.await(Firebase.remoteConfig.setDefaultsAsync(mapOf(*values)))
        }
        promo.refresh()
    }

    /** Runs [block] while the main looper runs (see [awaitOnMain]). */
    fun <T> call(block: suspend () -> T): T = scope.async { block() }.awaitOnMain()

    override fun close() {
        scope.cancel()
        Firebase.remoteConfig.setDefaultsAsync(emptyMap())
        kit.close()
    }
}

/**
 * Runs the main looper until this is done: the loader delivers its results there, and WorkManager's
 * network callbacks are told there that the network is connected. Past 30 s, getCompleted throws.
 */
fun <T> Deferred<T>.awaitOnMain(): T {
    val deadline = System.currentTimeMillis() + 30_000
    while (!isCompleted && System.currentTimeMillis() < deadline) {
        TestNetwork.connect(RuntimeEnvironment.getApplication())
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    return getCompleted()
}
