package app.util

import java.time.LocalDate
import java.time.OffsetDateTime

object DateUtils {
    @JvmStatic
    fun toLocalDate(dateTime: OffsetDateTime?): LocalDate? = dateTime?.toLocalDate()
}
