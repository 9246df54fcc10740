package com.calvera.onlinex.api

import com.calvera.online.retrofit.model.PushServiceProviderId
import com.calvera.online.retrofit.model.PushSubscriptionStatus
import com.calvera.app.storage.bookmarks.BookmarksDatabase
import com.calvera.onlinex.OnlineStub
import com.calvera.onlinex.repository.TokenInvalidException
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import onlineserver.OnlineServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LoginPushTest {

    private val stub = OnlineStub(throughSetting = true)
    private val server = stub.server
    private val loader = stub.loader
    private val repository = stub.repository(BookmarksDatabase.create(stub.context).bookmarksDao)

    @After
    fun stop() = stub.close()

    @Test
    fun tokenSignsInAndLogoutSignsOut(): Unit = OnlineServer().use { other ->
        // As AuthScreenViewModel and UseCaseLogout ask, with the stored history kept so no refresh is queued.
        val history = stub.call { stub.configurator.observeHistory().filterNotNull().first() }
        assertEquals(Result.success(Unit), stub.call { repository.login("tok-ivanov-1", server.url, history, server.url, history) })
        assertEquals("ivanov", server.signedIn)
        // Logging out moves to the default server, here another one.
        assertEquals(Result.success(Unit), stub.call { repository.logout(other.url, history) })
        assertNull(server.signedIn)
        assertEquals(listOf("auth", "account"), server.requests)
        // The sync store outlives a test: the expiry logout set (now) is moved back for later tests.
        stub.call { ApiSyncFavorites(stub.context).setExpireDateTime(java.time.OffsetDateTime.now().minusDays(1)) }
    }

    @Test
    fun unknownTokenIsTokenInvalid() {
        val result = stub.call { ApiLogin(loader).login("no-such-token") }
        assertTrue(result.exceptionOrNull() is TokenInvalidException)
        assertNull(server.signedIn)
    }

    @Test
    fun subscriptionIsSubscribedReadAndCancelled() {
        // As PreferencesScreenViewModel asks Repository.
        val subscribed = stub.call { repository.pushServiceSubscribe("reg-1", PushServiceProviderId.FCM) }.getOrThrow()
        assertEquals(PushSubscriptionStatus.ACTIVE, subscribed.attributes!!.subscriptionStatus)
        assertEquals("reg-1", subscribed.attributes!!.regToken)
        val state = stub.call { repository.pushServiceState("reg-1", PushServiceProviderId.FCM) }
        assertEquals(subscribed.id, state.getOrThrow().id)
        assertEquals(Result.success(Unit), stub.call { repository.pushServiceUnsubscribe("reg-1", PushServiceProviderId.FCM) })
        val cancelled = stub.call { repository.pushServiceState("reg-1", PushServiceProviderId.FCM) }
        assertEquals(PushSubscriptionStatus.CANCELLED, cancelled.getOrThrow().attributes!!.subscriptionStatus)
    }

    @Test
    fun stateOfAnUnknownSubscriptionIsAFailure() {
        val state = stub.call { ApiPushServiceState(loader).fetchPushSubscription("reg-2", PushServiceProviderId.HMS) }
        assertTrue(state.isFailure)
    }
}
