/*
 * Sets the User-Agent header on every outgoing request, replacing any existing value while keeping
 * the method and body. On a 401 response, all Set-Cookie headers are stripped before the response
 * goes back up the chain.
 */
package com.calvera.app.retrofit.api

import okhttp3.Interceptor
import okhttp3.Response

class UserAgentInterceptor: Interceptor {
    private val userAgent: String

    constructor(userAgent: String) {
        this.userAgent = userAgent
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().let { oldRequest ->
            oldRequest.newBuilder()
                    .header("User-Agent", userAgent)
                    .method(oldRequest.method, oldRequest.body)
                    .build()
        }

        val response = chain.proceed(request)

        // Unauthorized responses are passed on without their Set-Cookie headers
        return if (response.code == 401) {
            val responseBuilder = response.newBuilder()

            // Only Set-Cookie headers are dropped; the status, body and other headers stay as
            // received.
            val pragmaHeader = response.headers.newBuilder().removeAll("Set-Cookie").build()

            responseBuilder
                    .headers(pragmaHeader)
                    .build()
        } else {
            response
        }
    }
}
