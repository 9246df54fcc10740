/*
 * Groups history items under one LocalDate, compared by value as a data class.
 */
package app.search

import java.time.LocalDate

data class HistoryListGroup(
    val date: LocalDate,
    val items: List<HistoryListItem>
) {
    override fun toString(): String = "HistoryListGroup(date=$date, items=$items)"
}
