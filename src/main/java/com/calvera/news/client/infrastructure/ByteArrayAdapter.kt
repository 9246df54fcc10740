/*
 * Moshi adapter that stores byte arrays in JSON as their UTF-8 text.
 */
package com.calvera.news.client.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ByteArrayAdapter {
    @FromJson
    fun fromJson(data: String): ByteArray = data.toByteArray(Charsets.UTF_8)

    /**
     * Bytes that are not valid UTF-8 turn into replacement characters.
     */
    @ToJson
    fun toJson(data: ByteArray): String = String(data, Charsets.UTF_8)
}
