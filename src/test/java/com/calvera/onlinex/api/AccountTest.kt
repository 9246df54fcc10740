package com.calvera.onlinex.api

import android.os.Looper
import app.search.Account
import app.search.CodeSummaries
import app.search.FavoriteIds
import app.search.FilterDefaults
import com.calvera.app.retrofit.api.DocumentApi
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.onlinex.internal.ConfiguratorImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import onlineserver.OnlineServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccountTest {

    @Test
    fun accountIsReadFromTheServerTheSettingsName() = OnlineServer().use { server ->
        val context = RuntimeEnvironment.getApplication()
        DocumentLoader.getInstance().setContext(context)
        DocumentApi.putCache(emptySet<String>())
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        val configurator = ConfiguratorImpl(
            context, scope, FilterDefaults(setOf()), FavoriteIds(setOf()), CodeSummaries(listOf()),
            null, emptyFlow(), emptyFlow(), emptyFlow()
        )
        // The server setting reaches the API through the stored URL.
        runBlocking {
            withTimeout(10_000) {
                configurator.setServerUrl(server.url)
                configurator.observeCount().first { it == server.url }
            }
        }
        val account = scope.async { ApiAccount(DocumentLoader.getInstance()).get() }
        // Results are delivered on the main thread.
        val deadline = System.currentTimeMillis() + 10_000
        while (!account.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(Result.success(Account("ivanov", "ivanov@example.org", "Ivanov Ivan")), account.getCompleted())
        assertEquals(listOf("account"), server.requests)
        scope.cancel()
    }
}
