/*
 * Formats a date as the given today or yesterday label relative to now, otherwise as the day and
 * full Russian month name, with the year appended unless withYear is false.
 */
package com.calvera.app.main.ui.tools

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale

fun LocalDate.formatRelativeDate(
    today: String,
    yesterday: String,
    withYear: Boolean = true,
    now: LocalDate = LocalDate.now(),
): String {
    return when {
        isEqual(now) -> today
        isEqual(now.minusDays(1)) -> yesterday
        else -> {
            val format = "d MMMM" + if (withYear) " yyyy" else ""

            DateTimeFormatter.ofPattern(format)
                .withLocale(Locale("ru"))
                .format(this)
        }
    }
}
