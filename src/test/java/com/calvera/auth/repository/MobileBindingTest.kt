package com.calvera.auth.repository

import authserver.AuthServer
import com.calvera.auth.authRepository
import com.calvera.auth.model.UserInfo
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
    fun bindingSendsCodeAndUserInfoAndKeepsTheReturnedToken() = runBlocking {
        AuthServer("https://online.example.test").use { server ->
            val repository = authRepository(RuntimeEnvironment.getApplication(), server)

            val token = repository.createMobileBinding("4711", UserInfo(mapOf("name" to "Ivanov Ivan"))).getOrThrow()

            assertTrue(!token.isNullOrEmpty())
            assertEquals(token, repository.accessTokenFlow.first())
        }
    }
}
