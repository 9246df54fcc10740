package com.calvera.onlinex.api

import com.calvera.online.retrofit.model.PushServiceProviderId
import com.calvera.online.retrofit.model.PushSubscriptionStatus
import com.calvera.onlinex.OnlineStub
import com.calvera.onlinex.repository.TokenInvalidException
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

    @After
    fun stop() = stub.close()

    @Test
    fun tokenSignsInAndLogoutSignsOut() {
        assertEquals(Result.success(Unit), stub.call { ApiLogin(loader).login("tok-ivanov-1") })
        assertEquals("ivanov", server.signedIn)
        assertEquals(Result.success(Unit), stub.call { ApiLogout(loader).logout() })
        assertNull(server.signedIn)
        assertEquals(listOf("auth", "account"), server.requests)
    }

    @Test
    fun unknownTokenIsTokenInvalid() {
        val result = stub.call { ApiLogin(loader).login("no-such-token") }
        assertTrue(result.exceptionOrNull() is TokenInvalidException)
        assertNull(server.signedIn)
    }

    @Test
    fun subscriptionIsSubscribedReadAndCancelled() {
        val subscribed = stub.call { ApiPushServiceSubscribe(loader).get("reg-1", PushServiceProviderId.FCM) }.getOrThrow()
        assertEquals(PushSubscriptionStatus.ACTIVE, subscribed.attributes!!.subscriptionStatus)
        assertEquals("reg-1", subscribed.attributes!!.regToken)
        val state = stub.call { ApiPushServiceState(loader).fetchPushSubscription("reg-1", PushServiceProviderId.FCM) }
        assertEquals(subscribed.id, state.getOrThrow().id)
        assertEquals(Result.success(Unit), stub.call { ApiPushServiceUnsubscribe(loader).get("reg-1", PushServiceProviderId.FCM) })
        val cancelled = stub.call { ApiPushServiceState(loader).fetchPushSubscription("reg-1", PushServiceProviderId.FCM) }
        assertEquals(PushSubscriptionStatus.CANCELLED, cancelled.getOrThrow().attributes!!.subscriptionStatus)
    }

    @Test
    fun stateOfAnUnknownSubscriptionIsAFailure() {
        val state = stub.call { ApiPushServiceState(loader).fetchPushSubscription("reg-2", PushServiceProviderId.HMS) }
        assertTrue(state.isFailure)
    }
}
