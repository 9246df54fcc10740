/*
 * Checks two failure paths of the repository against the stub server. A login with a token the
 * server does not know fails with TokenInvalidException and leaves nobody signed in, and asking
 * for the state of a push subscription the server has no record of returns a failed Result.
 */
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

    private val stub = OnlineStub()
    private val server = stub.server
    private val loader = stub.loader

    @After
    fun stop() = stub.close()

    @Test
    fun unknownTokenIsTokenInvalid() {
        val result = stub.call { stub.repository.login("no-such-token", server.url, emptySet()) }
        assertTrue(result.exceptionOrNull() is TokenInvalidException)
        // signedIn stays null, so the failed login left no session on the server.
        assertNull(server.signedIn)
    }

    @Test
    fun stateOfAnUnknownSubscriptionIsAFailure() {
        // The subscription "reg-2" with HMS is unknown to the server, so no state can be read for
        // it.
        val state = stub.call { stub.repository.pushServiceState("reg-2", PushServiceProviderId.HMS) }
        assertTrue(state.isFailure)
    }
}
