/*
 * Refine screen states: idle, loading, or no results with the total, the query and a
 * search-everywhere flag.
 */
package com.calvera.app.main.ui.screens.refine

sealed class RefineState {
    object Idle : RefineState()
    object Loading : RefineState()
    data class NoResults(
        val total: Int,
        val query: String,
        val searchEverywhereEnabled: Boolean
    ) : RefineState()
}
