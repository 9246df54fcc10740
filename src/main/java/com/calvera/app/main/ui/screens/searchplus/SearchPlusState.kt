/*
 * Models a search screen as one of three states, each of which reports its current query string as
 * status text. NotLoaded and Loading read the query from a held SearchState's screen data, while
 * Success reads it from its own ScreenData.
 */
package com.calvera.app.main.ui.screens.searchplus

import com.calvera.onlinex.model.Action
import app.search.SearchPlus

sealed class SearchPlusState {
    abstract fun getStatusText(): String

    /**
     * ScreenData is only a nested holder and does not extend SearchPlusState, so it is not a state
     * and gives no status text.
     */
    data class ScreenData(
        val isArbSearching: Boolean,
        val query: String,
        val queryType: Action.SearchPlus.QueryType,
        val results: SearchPlus
    )

    data class NotLoaded(val emptyState: SearchState) : SearchPlusState() {
        override fun getStatusText(): String {
            return emptyState.screenData.query
        }
    }

    data class Loading(private val emptyState: SearchState.None) : SearchPlusState() {
        override fun getStatusText(): String {
            return emptyState.screenData.query
        }
    }

    data class Success(
        val screenData: ScreenData
    ) : SearchPlusState() {
        override fun getStatusText(): String {
            return screenData.query
        }
    }
}
