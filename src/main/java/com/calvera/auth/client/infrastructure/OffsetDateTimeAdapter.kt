/*
 * Moshi adapter carrying OffsetDateTime as an ISO string that includes its UTC offset; parsing
 * throws DateTimeParseException when the offset is absent or the text is malformed.
 */
package com.calvera.auth.client.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.OffsetDateTime
import java.time.format.DateTimeFormatter

class OffsetDateTimeAdapter {

	@ToJson
	fun toJson(value: OffsetDateTime): String = DateTimeFormatter.ISO_OFFSET_DATE_TIME.format(value)

	@FromJson
	fun fromJson(value: String): OffsetDateTime =
			OffsetDateTime.parse(value, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
}
