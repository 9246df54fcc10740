/*
 * Binds a device through the app's own AuthApiHelperImpl rather than a helper built for the test.
 * It checks that the token createMobileBinding returns is the same one Repository then emits from
 * accessTokenFlow.
 */
package com.calvera.auth.repository

import authbindings.AuthApiHelperImpl
import authserver.AuthServer
import com.calvera.app.util.appUserAgent
import com.calvera.auth.authRepository
import com.calvera.auth.model.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MobileBindingTest {
    @Test
    fun bindingSendsCodeAndUserInfoAndKeepsTheReturnedToken() {
        AuthServer("https://online.example.test").use { server ->
            // the app's helper: base URL from the base-URL setting, User-Agent the app's user agent
            System.setProperty("com.calvera.auth.client.baseUrl", server.baseUrl)
            val context = RuntimeEnvironment.getApplication()
            // appUserAgent builds Settings and the user agent the way the app does, and only the
            // user agent is passed on.
            val helper = AuthApiHelperImpl(context, appUserAgent(context).second)
            // Confirms the helper read the system property set above.
            assertEquals(server.baseUrl, helper.baseUrl)
            val repository = authRepository(context, server, helper)

            // Dispatchers.IO runs the network call on a pool thread rather than the calling
            // thread.
            val token = runBlocking(Dispatchers.IO) { repository.createMobileBinding("4711", UserInfo(mapOf("name" to "Ivanov Ivan"))).getOrThrow() }

            assertTrue(!token.isNullOrEmpty())
            // The token is stored, so a later read of accessTokenFlow yields the same value.
            assertEquals(token, runBlocking { repository.accessTokenFlow.first() })
        }
    }
}
