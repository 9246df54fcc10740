/*
 * Checks that date codes round-trip through fromYearDayCode, including the last day of a leap
 * year, and that a zero code fails with an exception.
 */
package com.calvera.online.utils

import java.time.DateTimeException
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Test

class DateUtilsTest {

    @Test
    fun yearDayCodesRoundTripAndShortCodesFailInsteadOfLooping() {
        for (date in listOf(LocalDate.of(2026, 1, 5), LocalDate.of(2023, 2, 14), LocalDate.of(2024, 12, 31))) {
            assertEquals(date, fromYearDayCode(date.toDateCode()))
        }
        // A document info without a date code holds 0.
        var failure: Throwable? = null
        // Runs in a daemon thread that is joined for at most 5 s, so a loop cannot hang the test.
        // If the thread is still running, failure stays null and the assertion fails.
        val thread = Thread { try { fromYearDayCode(0) } catch (t: Throwable) { failure = t } }
        thread.isDaemon = true
        thread.start()
        thread.join(5_000)
        assertEquals(DateTimeException::class.java, failure?.javaClass)
    }
}
