/*
 * Converts between epoch milliseconds and LocalDateTime in the system default zone. In a UTC zone,
 * 0 maps to 1970-01-01T00:00 and back.
 */
package app.history

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.TimeZone

object TimeConverter {
    fun Long.toLocalDateTime(): LocalDateTime =
        LocalDateTime.ofInstant(
            Instant.ofEpochMilli(this),
            TimeZone.getDefault().toZoneId()
        )

    fun toEpochMillis(date: LocalDateTime): Long =
        date.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
}
