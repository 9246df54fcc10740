package com.calvera.onlinex.api

import android.os.Looper
import app.search.CodeSummaries
import app.search.FavoriteIds
import app.search.FilterDefaults
import com.calvera.app.retrofit.api.DocumentApi
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.online.retrofit.model.PushServiceProviderId
import com.calvera.online.retrofit.model.PushSubscriptionStatus
import com.calvera.onlinex.internal.ConfiguratorImpl
import com.calvera.onlinex.repository.TokenInvalidException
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginPushTest {

    private val server = OnlineServer()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val loader = DocumentLoader.getInstance()

    @Before
    fun pointAtServer() {
        val context = RuntimeEnvironment.getApplication()
        loader.setContext(context)
        DocumentApi.putCache(emptySet<String>())
        val configurator = ConfiguratorImpl(
            context, scope, FilterDefaults(setOf()), FavoriteIds(setOf()), CodeSummaries(listOf()),
            null, emptyFlow(), emptyFlow(), emptyFlow()
        )
        runBlocking {
            withTimeout(10_000) {
                configurator.setServerUrl(server.url)
                configurator.observeCount().first { it == server.url }
            }
        }
    }

    @After
    fun stop() {
        scope.cancel()
        server.close()
    }

    // Results are delivered on the main thread.
    private fun <T> call(block: suspend () -> T): T {
        val result = scope.async { block() }
        val deadline = System.currentTimeMillis() + 10_000
        while (!result.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result.getCompleted()
    }

    @Test
    fun tokenSignsInAndLogoutSignsOut() {
        assertEquals(Result.success(Unit), call { ApiLogin(loader).login("tok-ivanov-1") })
        assertEquals("ivanov", server.signedIn)
        assertEquals(Result.success(Unit), call { ApiLogout(loader).logout() })
        assertNull(server.signedIn)
        assertEquals(listOf("auth", "account"), server.requests)
    }

    @Test
    fun unknownTokenIsTokenInvalid() {
        val result = call { ApiLogin(loader).login("no-such-token") }
        assertTrue(result.exceptionOrNull() is TokenInvalidException)
        assertNull(server.signedIn)
    }

    @Test
    fun subscriptionIsSubscribedReadAndCancelled() {
        val subscribed = call { ApiPushServiceSubscribe(loader).get("reg-1", PushServiceProviderId.FCM) }.getOrThrow()
        assertEquals(PushSubscriptionStatus.ACTIVE, subscribed.attributes!!.subscriptionStatus)
        assertEquals("reg-1", subscribed.attributes!!.regToken)
        val state = call { ApiPushServiceState(loader).fetchPushSubscription("reg-1", PushServiceProviderId.FCM) }
        assertEquals(subscribed.id, state.getOrThrow().id)
        assertEquals(Result.success(Unit), call { ApiPushServiceUnsubscribe(loader).get("reg-1", PushServiceProviderId.FCM) })
        val cancelled = call { ApiPushServiceState(loader).fetchPushSubscription("reg-1", PushServiceProviderId.FCM) }
        assertEquals(PushSubscriptionStatus.CANCELLED, cancelled.getOrThrow().attributes!!.subscriptionStatus)
    }

    @Test
    fun stateOfAnUnknownSubscriptionIsAFailure() {
        val state = call { ApiPushServiceState(loader).fetchPushSubscription("reg-2", PushServiceProviderId.HMS) }
        assertTrue(state.isFailure)
    }
}
