/*
 * Wraps onSeeAlsoItemClick as a function from SearchPlus.SeeAlsoItem to the Action the view model
 * returns for it.
 */
package com.calvera.app.main.ui.screens.searchplus

import app.search.SearchPlus
import com.calvera.onlinex.model.Action

internal class SelectSeeAlsoItemFunction(
    private val receiver: SearchPlusScreenViewModel
) : (SearchPlus.SeeAlsoItem) -> Action {
    override fun invoke(item: SearchPlus.SeeAlsoItem): Action = receiver.onSeeAlsoItemClick(item)
}
