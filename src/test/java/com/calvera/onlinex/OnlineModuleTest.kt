/*
 * Builds the online module's HTTP client and document loader by hand, stores a session cookie for
 * the stub server and points the configurator at that server. It then runs ApiAccount through the
 * loader and checks both the parsed account and the user agent and cookie the server received. The
 * main looper is idled by hand while waiting, because the loader's result is delivered there.
 */
package com.calvera.onlinex

import android.os.Looper
import app.search.Account
import com.calvera.app.retrofit.api.DocumentApi
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.onlinex.api.ApiAccount
import com.calvera.onlinex.internal.ConfiguratorImpl
import com.calvera.onlinex.internal.CookieJarProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import onlineserver.OnlineServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Optional

@RunWith(RobolectricTestRunner::class)
class OnlineModuleTest {

    @Test
    fun loaderBuiltByTheModuleReachesTheServerWithItsUserAgentAndCookies() = OnlineServer().use { server ->
        val context = RuntimeEnvironment.getApplication()
        val module = OnlineModule()
        val jar = ProvideOkHttpClient.provideOkHttpClient(module, context)
        // Every optional dependency is empty except the id provider, whose fixed string is what
        // the server later records as the user agent.
        val loader = ProvideRetrofitLoader.provideRetrofitLoader(
            module,
            Optional.empty<Any>(), Optional.empty<Any>(), Optional.empty<Any>(),
            Optional.empty<Any>(), Optional.empty<Any>(),
            Optional.of(DocumentLoader.IdProvider { "CalveRa-Test/1.0" }),
            DocumentLoader.Counter { 0 },
            object : DocumentLoader.ProgressSource {
                override fun setProgress(index: Int) {}
                override fun getProgress() = 0
            },
            CookieJarProvider(jar),
            Optional.empty<Any>(),
            context,
        )
        DocumentApi.putCache(emptySet<String>())
        // The cookie is saved for the server URL in the same jar that the loader's
        // CookieJarProvider wraps, so the request sends session=s1.
        jar.saveFromResponse(server.url.toHttpUrl(),
            listOf(Cookie.Builder().name("session").value("s1").domain("127.0.0.1").build()))

        // The server URL comes from the settings store, as the app's configurator gives it.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val none = Optional.empty<com.calvera.onlinex.repository.DefaultsDelegate>()
        val configurator = ConfiguratorImpl(
            context, scope, module.provideFilterDefaults(none), module.provideListcutsDefaults(none),
            module.provideStorageDefaults(none), module.provideUserAgent(none), emptyFlow(), emptyFlow(), emptyFlow()
        )
        // The server URL is set and then awaited through observeCount, so the account request
        // below goes to this server. Ten seconds bound the wait.
        runBlocking {
            withTimeout(10_000) {
                configurator.setServerUrl(server.url)
                configurator.observeCount().first { it == server.url }
            }
        }
        val account = scope.async { ApiAccount(loader).get() }
        val deadline = System.currentTimeMillis() + 10_000
        // Idles the main looper every 10 ms for up to 10 s. If the call is still running after
        // that, getCompleted throws IllegalStateException.
        while (!account.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(Result.success(Account("ivanov", "ivanov@example.org", "Ivanov Ivan")), account.getCompleted())
        // Exactly one request reached the server, carrying the id provider's string and the saved
        // cookie.
        assertEquals(listOf("CalveRa-Test/1.0" to "session=s1"), server.clientHeaders)
        scope.cancel()
    }
}
