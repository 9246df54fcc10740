/*
 * Moshi adapter carrying LocalDateTime as an ISO date-time string with no offset or zone; text in
 * another form throws DateTimeParseException.
 */
package com.calvera.auth.client.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class LocalDateTimeAdapter {

	@ToJson
	fun toJson(value: LocalDateTime): String = DateTimeFormatter.ISO_LOCAL_DATE_TIME.format(value)

	@FromJson
	fun fromJson(value: String): LocalDateTime =
			LocalDateTime.parse(value, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
}
