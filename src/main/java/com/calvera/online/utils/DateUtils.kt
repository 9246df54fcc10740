/*
 * Converts dates to and from two integer forms: a bit-packed code (year since 1910, month, day)
 * and a decimal year followed by the day of the year.
 */
package com.calvera.online.utils

import java.time.LocalDate

fun fromDateCode(code: Int): LocalDate {
    val shortMonth = code shr 5 and 0xF
    val shortDay = code and 0x1F
    val shortYear = (code shr 9 and 0x7F) + 1910

    return LocalDate.of(shortYear, shortMonth, shortDay)
}

fun LocalDate.toDateCode(): Int {
    val yearFactor: Int = run {
        when (dayOfYear) {
            in 1..9 -> year * 10
            in 10..99 -> year * 100
            else -> year * 1000
        }
    }

    return yearFactor + dayOfYear
}

fun fromYearDayCode(code: Int): LocalDate {
    var dayCode = code
    var factor = 1
    while (dayCode > 9999) {
        dayCode /= 10
        factor *= 10
    }

    // Example: 202345 shrinks to 2023 with factor 100, leaving day 45, which reverses toDateCode
    // for 2023-02-14.
    return LocalDate.ofYearDay(dayCode, code - dayCode * factor)
}
