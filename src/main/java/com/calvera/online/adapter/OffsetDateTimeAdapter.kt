/*
 * Reads and writes OffsetDateTime values as ISO-8601 date-time strings that must carry a UTC
 * offset or Z. Text without an offset fails with DateTimeParseException. BookmarksItemJsonAdapter
 * asks Moshi for an adapter of this type.
 */
package com.calvera.online.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

class OffsetDateTimeAdapter {

    @FromJson
    fun fromJson(value: String): OffsetDateTime {
        return OffsetDateTime.parse(value, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
    }

    @ToJson
    fun toJson(value: OffsetDateTime): String {
        return DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(value)
    }
}
