/*
 * Moshi adapter that maps UUID values to and from their standard hyphenated text.
 */
package com.calvera.news.client.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.util.UUID

class UUIDAdapter {
    @FromJson
    fun fromJson(s: String): UUID {
        return UUID.fromString(s)
    }

    @ToJson
    fun toJson(uuid: UUID): String {
        // The hex digits are written in lowercase.
        return uuid.toString()
    }
}
