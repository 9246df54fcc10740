package com.calvera.onlinex.internal

import app.search.CookieData
import com.calvera.onlinex.api.CookieDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

class CookieJarImpl(
    private val persistentDatabase: CookieDatabase,
    private val temporaryDatabase: CookieDatabase
) : CookieJar {
    /**
     * Persistent cookies go to persistentDatabase and session cookies to temporaryDatabase.
     * runBlocking holds the OkHttp calling thread until both writes complete.
     */
    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        runBlocking {
            saveCookies(persistentDatabase, cookies.filter { it.persistent })
            saveCookies(temporaryDatabase, cookies.filter { !it.persistent })
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> = runBlocking {
        val result = mutableListOf<Cookie>()
        // The persistent store is read before the temporary one. Each stored string is re-parsed
        // against the request url, so Cookie.parse drops entries for another domain, and matches
        // drops those for another path or a secure cookie on plain http.
        listOf(persistentDatabase, temporaryDatabase).forEach { database ->
            val data = database.cardDao.select().first()
            result.addAll(data.mapNotNull {
                Cookie.parse(url, it.setCookie)?.takeIf { cookie -> cookie.matches(url) }
            })
        }
        result
    }

    private suspend fun saveCookies(database: CookieDatabase, cookies: List<Cookie>) {
        database.cardDao.insertCards(
            *cookies.map {
                // Session cookies are stored with Long.MAX_VALUE as expiry, while persistent ones
                // keep their own expiresAt. A host-only cookie's text names no domain, so its
                // host is written as the domain, or parse would give it to any requested host.
                CookieData(
                    it.name,
                    if (it.hostOnly) "$it; domain=${it.domain}" else it.toString(),
                    if (!it.persistent) Long.MAX_VALUE else it.expiresAt
                )
            }.toTypedArray()
        )
    }
}
