/*
 * Tests that DocumentApi reaches a fresh OnlineServer in each test and that a session refresh
 * happens on one kind of call but not on another. setUp creates the server, then gives
 * DocumentLoader its context, an empty cache set and the server's URL, in that order, before any
 * call. tearDown closes the server. Each test checks both the parsed answer and the server's list
 * of request names, which the assertions read in arrival order.
 */
package com.calvera.app.retrofit.api

import com.calvera.app.daos.AccountDao
import com.calvera.app.daos.SearchHintDao
import com.calvera.app.daos.SearchHintsDao
import com.calvera.app.retrofit.loader.DocumentLoader
import onlineserver.OnlineServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException

/**
 * DocumentApi reaches the server its server setting names (here the online-server replacement),
 * with the retries of its RetryHandler.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentApiTest {

    /**
     * A new server is created for each test, so one test's requests never appear in another test's
     * list.
     */
    private lateinit var server: OnlineServer

    @Before
    fun setUp() {
        server = OnlineServer()
        // As the app's providers do: loader context, cache customs, then the server setting.
        DocumentLoader.getInstance().setContext(RuntimeEnvironment.getApplication())
        DocumentApi.putCache(emptySet<String>())
        // The URL is set again before every test, so no URL left by an earlier test stays in
        // place.
        DocumentApi.setSessionKey(server.url)
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun answersComeFromTheConfiguredServer() {
        val account = DocumentApi.fetchProfile().blockingFirst() as AccountDao
        assertEquals("ivanov", account.login)

        // The hints for "civil" are expected in the order the server lists them: 100, 101, 300.
        val hints = DocumentApi.fetchItemWithFlag("civil", false).blockingFirst() as SearchHintsDao
        assertEquals(listOf("100", "101", "300"), hints.hints.map { (it as SearchHintDao).doc })
        // A fresh session needs no refresh, so only the two calls themselves reach the server.
        assertEquals(listOf("account", "autofill"), server.requests)
    }

    @Test
    fun expiredSessionIsRefreshedAndTheCallRetried() {
        server.expireSession()
        // The hints call is expected to fail once and trigger one "refresh2". It is then sent
        // again, and the caller sees only the retried answer.
        val hints = DocumentApi.fetchItemWithFlag("tax", false).blockingFirst() as SearchHintsDao
        assertEquals(listOf("200"), hints.hints.map { (it as SearchHintDao).doc })
        assertEquals(listOf("autofill", "refresh2", "autofill"), server.requests)
    }

    @Test
    fun profileCallDoesNotRefreshTheSession() {
        server.expireSession()
        // runCatching captures the error that blockingFirst throws, so the test can inspect it
        // instead of failing at once.
        val error = runCatching { DocumentApi.fetchProfile().blockingFirst() }.exceptionOrNull()
        // The expired session reaches the caller as an HttpException with code 403. If the check
        // fails, error.toString() becomes the failure message.
        assertTrue(error.toString(), error is HttpException && error.code() == 403)
        assertTrue(server.requests.none { it == "refresh2" })
    }
}
