package com.calvera.onlinex

import android.os.Looper
import com.calvera.app.retrofit.api.DocumentApi
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.onlinex.internal.ConfiguratorImpl
import com.calvera.onlinex.service.TestNetwork
import app.search.CodeSummaries
import app.search.FavoriteIds
import app.search.FilterDefaults
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import onlineserver.OnlineServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.Closeable

/**
 * The online server's replacement as the app reaches it: the loader on the app's context, pointed
 * at the server as the session key, or through the server setting (ConfiguratorImpl) with
 * [throughSetting].
 */
class OnlineStub(throughSetting: Boolean = false) : Closeable {
    val context = RuntimeEnvironment.getApplication()
    val server = OnlineServer()
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    val loader: DocumentLoader = DocumentLoader.getInstance()
    internal val configurator by lazy {
        ConfiguratorImpl(
            context, scope, FilterDefaults(setOf()), FavoriteIds(setOf()), CodeSummaries(listOf()),
            null, emptyFlow(), emptyFlow(), emptyFlow()
        )
    }

    init {
        loader.setContext(context)
        DocumentApi.putCache(emptySet<String>())
        if (throughSetting) {
            runBlocking {
                withTimeout(10_000) {
                    configurator.setServerUrl(server.url)
                    configurator.observeCount().first { it == server.url }
                }
            }
        } else {
            DocumentApi.setSessionKey(server.url)
        }
    }

    /** Runs [block] while the main looper runs (see [awaitOnMain]). */
    fun <T> call(block: suspend () -> T): T = scope.async { block() }.awaitOnMain()

    override fun close() {
        scope.cancel()
        server.close()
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
