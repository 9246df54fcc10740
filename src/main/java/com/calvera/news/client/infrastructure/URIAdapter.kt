/*
 * Moshi adapter that maps java.net.URI values to and from JSON strings.
 */
package com.calvera.news.client.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.net.URI

class URIAdapter {
    @FromJson
    fun fromJson(s: String): URI {
        // URI.create throws IllegalArgumentException on malformed text.
        return URI.create(s)
    }

    @ToJson
    fun toJson(uri: URI): String {
        return uri.toString()
    }
}
