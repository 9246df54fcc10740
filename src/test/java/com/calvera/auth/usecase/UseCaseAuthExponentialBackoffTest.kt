/*
 * Checks UseCaseAuthExponentialBackoff against AuthServer. Each test binds a token with
 * createMobileBinding and then calls the use case under SkippedDelays, which records each delay
 * while letting it pass at once. The recorded delays show the doubling wait schedule.
 * server.startedProcesses shows whether a process stored in the repository's authDao was reused or
 * a new one was started. Old or refused processes are set up by inserting entries straight into
 * authDao.
 */
package com.calvera.auth.usecase

import authserver.AuthServer
import com.calvera.auth.SkippedDelays
import com.calvera.auth.authRepository
import com.calvera.auth.model.UserInfo
import entity.RepositoryAuthEntry
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.time.LocalDateTime

@RunWith(RobolectricTestRunner::class)
class UseCaseAuthExponentialBackoffTest {
    @Test
    fun signInPollsUntilSuccessThenReusesTheStoredProcess() {
        // The base URL is given with a trailing slash, but the server value in the returned
        // credentials has none.
        AuthServer("https://online.example.test/").use { server ->
            val repository = authRepository(RuntimeEnvironment.getApplication(), server)
            val token = runBlocking { repository.createMobileBinding("1001", UserInfo(mapOf("name" to "Petrov"))) }
                .getOrThrow()!!
            val useCase = UseCaseAuthExponentialBackoff(repository)

            val polling = SkippedDelays()
            val credentials = runBlocking(polling) { useCase(token) }.getOrThrow()

            assertEquals("https://online.example.test", credentials.server)
            assertTrue(credentials.login.isNotEmpty())
            // The stand-in answers "started" to the first poll, so a second one follows.
            assertEquals(listOf(1000L, 2000L), polling.delays)

            val again = SkippedDelays()
            // A second call with the same token finds the successful process the first call
            // stored, and returns the same credentials without polling or starting a process.
            assertEquals(credentials, runBlocking(again) { useCase(token) }.getOrThrow())
            assertEquals(1, server.startedProcesses)
            assertEquals(emptyList<Long>(), again.delays)
        }
    }

    @Test
    fun storedProcessOlderThan20MinutesIsNotReused() {
        AuthServer("https://online.example.test").use { server ->
            val repository = authRepository(RuntimeEnvironment.getApplication(), server)
            val token = runBlocking { repository.createMobileBinding("1003", UserInfo(mapOf())) }.getOrThrow()!!
            // Twenty-one minutes back puts the entry past the 20-minute age the test name sets.
            val created = LocalDateTime.now().minusMinutes(21)
            runBlocking {
                // A stored successful entry that points at another server; credentials.server and
                // the single started process show it was passed over.
                repository.authDao.insert(RepositoryAuthEntry("old", token, created, created, "successful", null, null,
                    "https://stale.example.test/cgi/online.cgi", "stale"))
            }

            val credentials = runBlocking(SkippedDelays()) { UseCaseAuthExponentialBackoff(repository)(token) }.getOrThrow()

            assertEquals("https://online.example.test", credentials.server)
            assertEquals(1, server.startedProcesses)
        }
    }

    @Test
    fun storedProcessTheServerRefusesIsMarkedFaultAndANewOneStarts() {
        AuthServer("https://online.example.test").use { server ->
            val repository = authRepository(RuntimeEnvironment.getApplication(), server)
            val token = runBlocking { repository.createMobileBinding("1004", UserInfo(mapOf())) }.getOrThrow()!!
            // A stored started entry, gone, that the server does not know. The use case must mark
            // it fault with AUTHENTICATION_ERROR and start a new process.
            runBlocking { repository.authDao.insert(RepositoryAuthEntry("gone", token, status = "started", code = null,
                detail = null, ovBaseUrl = null, ovAuthToken = null)) }

            val credentials = runBlocking(SkippedDelays()) { UseCaseAuthExponentialBackoff(repository)(token) }.getOrThrow()

            assertEquals("https://online.example.test", credentials.server)
            assertEquals(1, server.startedProcesses)
            val gone = runBlocking { repository.authDao.getAuthProcesses(token).first() }.single { it.id == "gone" }
            assertEquals("fault" to "AUTHENTICATION_ERROR", gone.status to gone.code)
        }
    }

    @Test
    fun pollingGivesUpAfter127Seconds() {
        // pollsBeforeResult = 1000 keeps the server answering without a result long past the
        // give-up point.
        AuthServer("https://online.example.test", pollsBeforeResult = 1000).use { server ->
            val repository = authRepository(RuntimeEnvironment.getApplication(), server)
            val token = runBlocking { repository.createMobileBinding("1002", UserInfo(mapOf())) }.getOrThrow()!!

            val polling = SkippedDelays()
            val result = runBlocking(polling) { UseCaseAuthExponentialBackoff(repository)(token) }

            assertEquals("client timeout", result.exceptionOrNull()?.message)
            // Seven waits doubling from 1 s add up to 127 s (1+2+4+8+16+32+64), after which the
            // use case fails with "client timeout".
            assertEquals(listOf(1000L, 2000L, 4000L, 8000L, 16000L, 32000L, 64000L), polling.delays)
        }
    }
}
