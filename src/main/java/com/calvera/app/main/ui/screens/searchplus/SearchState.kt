/*
 * Models the outcomes of a search screen as a sealed hierarchy in which each variant carries a
 * ScreenData. Callers can therefore read screenData without matching on the variant.
 */
package com.calvera.app.main.ui.screens.searchplus

import com.calvera.onlinex.model.Action

sealed class SearchState() {

    abstract val screenData: ScreenData
    data class Retry( override val screenData: ScreenData) : SearchState()
    data class AdviseSearchByText( override val screenData: ScreenData) : SearchState()

    /**
     * This is the only variant with extra data; presetArb takes part in equals and copy along with
     * screenData.
     */
    data class AdviseSearchInArb( val presetArb: Int,  override val screenData: ScreenData) : SearchState()

    /**
     * isArbSearching is private, yet it still counts in the generated equals, hashCode, toString
     * and copy.
     */
    data class ScreenData(val query: String,
                          val queryType: Action.SearchPlus.QueryType,
                          private val isArbSearching: Boolean,
                          val fixSyntax: Boolean)

    data class NothingFound( override val screenData: ScreenData) : SearchState()

    data class None( override val screenData: ScreenData) : SearchState()
}
