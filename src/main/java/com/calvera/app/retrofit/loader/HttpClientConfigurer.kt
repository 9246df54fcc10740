/*
 * Applies the app's shared OkHttp setup to a caller's builder, reading each dependency from the
 * DocumentLoader singleton at call time through the top-level getters. configure first adds
 * network interceptors, the cookie jar and timeouts, then adds application interceptors in order:
 * timing only when storage holds a record for baseUrl, then whatever the download listener adds,
 * and body logging last.
 */
package com.calvera.app.retrofit.loader

import android.content.Context
import com.calvera.app.retrofit.api.TimingInterceptor
import com.calvera.app.retrofit.api.UserAgentInterceptor
import okhttp3.CookieJar
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import java.util.concurrent.TimeUnit

val isLoggingEnabled: Boolean
    get() = DocumentLoader.getInstance().connectivity?.isConnected ?: false

val context: Context
    get() = DocumentLoader.getInstance().context

val cookieJar: CookieJar?
    get() = DocumentLoader.getInstance().loaderStub?.newClient()

val authToken: String?
    get() = DocumentLoader.getInstance().idProvider?.provideId()

fun configure(
    baseUrl: String,
    httpClientBuilder: OkHttpClient.Builder,
    vararg networkInterceptors: Interceptor,
) {
    // Added before the caller's interceptors, so it runs ahead of them on each network request; a
    // null token adds nothing.
    authToken?.let { token -> httpClientBuilder.addNetworkInterceptor(UserAgentInterceptor(token)) }

    networkInterceptors.forEach { httpClientBuilder.addNetworkInterceptor(it) }
    cookieJar?.let { httpClientBuilder.cookieJar(it) }
    // Connects and writes time out after 20 seconds, while reads get 120 seconds.
    httpClientBuilder.connectTimeout(20L, TimeUnit.SECONDS)
    httpClientBuilder.writeTimeout(20L, TimeUnit.SECONDS)
    httpClientBuilder.readTimeout(120L, TimeUnit.SECONDS)

    DocumentLoader.getInstance().storage?.let { storage ->
        if (storage.hasRecord(baseUrl)) {
            httpClientBuilder.addInterceptor(TimingInterceptor(storage))
        }
    }

    DocumentLoader.getInstance().downloadListener?.onResponse(httpClientBuilder)

    if (isLoggingEnabled) {
        httpClientBuilder.addInterceptor(
            HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY)
        )
    }
}
