package com.calvera.app.main.ui.screens.search_card

import com.calvera.onlinex.model.TreeListQuery.SearchCard
import java.time.LocalDate

internal fun SearchCard.isDateRangeValid() = checkDateRange(this)

internal fun withStartDate(searchCard: SearchCard, date: LocalDate?) =
    applyStartDate(searchCard, date)

internal fun withPeriodMode(searchCard: SearchCard, isEnabled: Boolean) =
    applyPeriodMode(searchCard, isEnabled)

internal fun withEndDate(searchCard: SearchCard, date: LocalDate?) =
    applyEndDate(searchCard, date)

private fun checkDateRange(searchCard: SearchCard): Boolean {
    if (searchCard.date.isPeriod()) {
        return (searchCard.date.toEncodedString() ?: LocalDate.MIN)
            .isAfter(
                searchCard.date.to ?: LocalDate.now()
            )
            .not()
    }
    return true
}

internal fun SearchCard.Date.isPeriod() =
    this is SearchCard.Date.Period

private fun applyStartDate(searchCard: SearchCard, date: LocalDate?): SearchCard {
    return when (val oldDate = searchCard.date) {
        is SearchCard.Date.Exact ->
            searchCard.copy(date = oldDate.copy(date = date))

        is SearchCard.Date.Period ->
            searchCard.copy(date = oldDate.copy(from = date))
    }
}


private fun applyPeriodMode(searchCard: SearchCard, isEnabled: Boolean): SearchCard {
    return if (isEnabled) {
        when (searchCard.date) {
            is SearchCard.Date.Exact ->
                searchCard.copy(
                    date = SearchCard.Date.Period(
                        searchCard.date.toEncodedString(),
                        searchCard.date.to
                    )
                )

            else -> searchCard
        }
    } else {
        when (searchCard.date) {
            is SearchCard.Date.Period ->
                searchCard.copy(
                    date = SearchCard.Date.Exact(
                        searchCard.date.from
                    )
                )

            else -> searchCard
        }
    }
}

private fun applyEndDate(searchCard: SearchCard, date: LocalDate?): SearchCard {
    return when (val oldDate = searchCard.date) {
        is SearchCard.Date.Exact ->
            searchCard.copy(date = oldDate.copy(date = date))

        is SearchCard.Date.Period ->
            searchCard.copy(date = oldDate.copy(to = date))
    }
}
