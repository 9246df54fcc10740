/*
 * Moshi adapter that maps LocalDate values to and from ISO local date text in yyyy-MM-dd form.
 */
package com.calvera.news.client.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.time.LocalDate
import java.time.format.DateTimeFormatter

class LocalDateAdapter {
    /**
     * Text that carries a time or an offset fails with DateTimeParseException.
     */
    @FromJson
    fun fromJson(value: String): LocalDate =
        LocalDate.parse(value, DateTimeFormatter.ISO_LOCAL_DATE)

    @ToJson
    fun toJson(value: LocalDate): String =
        DateTimeFormatter.ISO_LOCAL_DATE.format(value)
}
