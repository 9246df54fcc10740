/*
 * Moshi adapter that maps OffsetDateTime values to and from ISO text, which must include a UTC
 * offset.
 */
package com.calvera.news.client.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

class OffsetDateTimeAdapter {
    @FromJson
    fun fromJson(value: String): OffsetDateTime =
        OffsetDateTime.parse(value, DateTimeFormatter.ISO_OFFSET_DATE_TIME)

    /**
     * The offset is kept rather than converted to UTC, and a zero offset prints as "Z".
     */
    @ToJson
    fun toJson(value: OffsetDateTime): String =
        DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(value)
}
