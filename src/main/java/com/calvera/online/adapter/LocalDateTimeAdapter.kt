/*
 * Reads and writes LocalDateTime values as ISO-8601 local date-time strings without an offset.
 * Text that doesn't match that pattern, including trailing offset text, makes parse throw
 * DateTimeParseException.
 */
package com.calvera.online.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class LocalDateTimeAdapter {

    @FromJson
    fun fromJson(value: String): LocalDateTime {
        return LocalDateTime.parse(value, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
    }

    @ToJson
    fun toJson(value: LocalDateTime): String {
        return DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(value)
    }
}
