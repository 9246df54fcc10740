/*
 * Immutable value holding a date, a base and an actual document number.
 */
package app.history

import java.time.LocalDate

data class DailySelector(
    val date: LocalDate,
    val base: String,
    val actualDocNum: String
)
