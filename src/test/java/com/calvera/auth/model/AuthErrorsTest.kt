/*
 * Checks that auth failures reach callers as typed exceptions inside a Result. An error answer to
 * createMobileBinding becomes an ApiException carrying the status and the parsed error body. A
 * sign-in process that ends in fault makes UseCaseAuthExponentialBackoff fail with the
 * AuthException subtype its code names.
 */
package com.calvera.auth.model

import authserver.AuthServer
import com.calvera.auth.SkippedDelays
import com.calvera.auth.authRepository
import com.calvera.auth.usecase.UseCaseAuthExponentialBackoff
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AuthErrorsTest {
    @Test
    fun serverErrorCodesBecomeTypedExceptions() {
        AuthServer("https://online.example.test").use { server ->
            val repository = authRepository(RuntimeEnvironment.getApplication(), server)

            // An error answer: ApiException with the status and the parsed error body.
            val refused = runBlocking { repository.createMobileBinding("", UserInfo(mapOf())) }.exceptionOrNull()
            assertTrue(refused is ApiException)
            refused as ApiException
            assertEquals(400, refused.httpStatus)
            // The error body is parsed into a list of errors, and exactly one error is expected
            // here.
            assertEquals("INVALID_ACCESS_KEY", refused.errorResponse?.errors?.single()?.code)

            // A process that ends in fault: the AuthException its code names.
            val failed = runBlocking(SkippedDelays()) {
                // This token was never bound through createMobileBinding, and SkippedDelays lets
                // the waits between polls pass at once.
                UseCaseAuthExponentialBackoff(repository)("never-bound")
            }.exceptionOrNull()
            assertTrue(failed is AuthException.UnknownUser)
            assertEquals("UNKNOWN_USER", (failed as AuthException).code)
        }
    }
}
