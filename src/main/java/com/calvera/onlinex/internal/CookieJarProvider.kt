/*
 * Hands DocumentLoader the one CookieJar given at construction, so every newClient call returns
 * that same instance.
 */
package com.calvera.onlinex.internal

import com.calvera.app.retrofit.loader.DocumentLoader
import okhttp3.CookieJar

/**
 * Поставщик [CookieJar] для DocumentLoader.
 */
class CookieJarProvider(private val cookieJar: CookieJar) : DocumentLoader.LoaderStub {

    override fun newClient(): CookieJar {
        return cookieJar
    }
}
