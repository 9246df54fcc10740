/*
 * Checks two storage parts on a real application context. ConfiguratorImpl persists the upstream
 * filter, the server URL and the cache customs in the onlinex DataStore, keeps defaults for values
 * with no upstream, and passes the server URL on to DocumentApi. CookieJarImpl keeps persistent
 * cookies in one Room database and session cookies in the other, and drops expired ones. On each
 * request it returns only the cookies that fit that request's host and scheme. Both tests run
 * their body on a new thread through offMainThread.
 */
package com.calvera.onlinex.internal

import androidx.datastore.preferences.core.edit
import app.search.CodeSummaries
import app.search.FavoriteIds
import app.search.FilterDefaults
import com.calvera.app.retrofit.api.DocumentApi
import com.calvera.onlinex.api.persistentCookieDatabase
import com.calvera.onlinex.api.temporaryCookieDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsAndCookiesTest {

    @Test
    fun onlinexStoreKeepsRubricsServerUrlAndCacheCustoms() = offMainThread {
        val context = RuntimeEnvironment.getApplication()
        // The store outlives a test in this JVM; start from an empty one.
        runBlocking { context.onlinexDataStore.edit { it.clear() } }
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
        // The arguments are the default filter, full-tree set and main codes, the default server
        // URL, and three upstream flows; only the filter flow emits, so only that value is
        // written.
        val configurator = ConfiguratorImpl(
            context, scope,
            FilterDefaults(setOf("f0")), FavoriteIds(setOf("t0")), CodeSummaries(listOf("m0")),
            "http://127.0.0.1:9",
            flowOf(FilterDefaults(setOf("f1", "f2"))), emptyFlow(), emptyFlow()
        )
        runBlocking {
            withTimeout(10_000) {
                // The upstream filter value is persisted and read back; the others keep defaults.
                assertEquals(FilterDefaults(setOf("f1", "f2")),
                    configurator.observeRecent().first { it.items != setOf("f0") })
                // The other two upstreams are empty, so their current values stay the defaults.
                assertEquals(FavoriteIds(setOf("t0")), configurator.observeAll().value)
                assertEquals(CodeSummaries(listOf("m0")), configurator.observeSuggestions().value)

                // With nothing stored the default server is used and handed to the API.
                assertEquals("http://127.0.0.1:9", configurator.observeCount().first { it != null })
                configurator.setServerUrl("http://127.0.0.1:7")
                assertEquals("http://127.0.0.1:7", configurator.observeCount().first { it == "http://127.0.0.1:7" })
                // Setting the URL also sets DocumentApi's session key, which is the URL plus
                // "/cgi/".
                assertEquals("http://127.0.0.1:7/cgi/", DocumentApi.getSessionKey())

                // With nothing stored the cache customs read as an empty set once the null start
                // value has passed.
                assertEquals(setOf<String>(), configurator.observeHistory().first { it != null })
                configurator.setCacheCustoms(setOf("LAW", "QUEST"))
                assertEquals(setOf("LAW", "QUEST"), configurator.observeHistory().first { it?.isNotEmpty() == true })
            }
        }
        // Cancelling the scope stops the work ConfiguratorImpl started in it, so nothing runs on
        // after the test.
        scope.cancel()
    }

    @Test
    fun cookieJarKeepsPersistentAndSessionCookiesAndDropsExpiredOnes() = offMainThread {
        val context = RuntimeEnvironment.getApplication()
        // The jar is backed by two databases, one for cookies with an expiry and one for session
        // cookies.
        val jar = CookieJarImpl(context.persistentCookieDatabase, context.temporaryCookieDatabase)
        val url = "http://127.0.0.1:8080/cgi/online.cgi".toHttpUrl()
        // expiresAt takes epoch milliseconds, so the two cookies expire one hour after and one
        // hour before now.
        val now = System.currentTimeMillis()
        jar.saveFromResponse(url, listOf(
            Cookie.Builder().name("session").value("s1").domain("127.0.0.1").build(),
            Cookie.Builder().name("kept").value("k1").domain("127.0.0.1").expiresAt(now + 3_600_000).build(),
            Cookie.Builder().name("old").value("o1").domain("127.0.0.1").expiresAt(now - 3_600_000).build()
        ))
        val loaded = jar.loadForRequest(url).associate { it.name to it.value }
        // old is already expired and is dropped; session has no expiry and is kept for the
        // session.
        assertEquals(mapOf("kept" to "k1", "session" to "s1"), loaded)
        // Only the persistent cookie lives in cookies.db.
        assertEquals(listOf("kept"), runBlocking {
            // select().first() reads the rows currently stored, which holds only the cookie with a
            // future expiry.
            context.persistentCookieDatabase.cardDao.select().first().map { it.name }
        })
        // Cookies are re-parsed against the request: another host gets none.
        assertEquals(0, jar.loadForRequest("http://example.org/".toHttpUrl()).size)

        // A host-only cookie goes to its own host alone, and a secure one never over plain http.
        val https = "https://127.0.0.1:8443/cgi/online.cgi".toHttpUrl()
        jar.saveFromResponse(https, listOf(
            Cookie.Builder().name("host").value("h1").hostOnlyDomain("127.0.0.1").build(),
            Cookie.Builder().name("safe").value("v1").domain("127.0.0.1").secure().build()
        ))
        // Over https to the same host all four cookies fit: host-only, domain, session and secure.
        assertEquals(listOf("host", "kept", "safe", "session"), jar.loadForRequest(https).map { it.name }.sorted())
        // The host-only cookie does not carry over to a different host.
        assertEquals(0, jar.loadForRequest("https://example.org/".toHttpUrl()).size)
        // Plain http gets everything but safe, which is marked secure.
        assertEquals(listOf("host", "kept", "session"), jar.loadForRequest(url).map { it.name }.sorted())
    }

    // Room refuses the main thread.
    private fun offMainThread(block: () -> Unit) {
        // Failures are captured on the worker thread and rethrown after join, so a failed
        // assertion still fails the test on the JUnit thread.
        var failure: Throwable? = null
        val thread = Thread { try { block() } catch (t: Throwable) { failure = t } }
        thread.start()
        thread.join()
        failure?.let { throw it }
    }
}
