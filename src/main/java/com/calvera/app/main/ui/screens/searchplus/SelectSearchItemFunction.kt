/*
 * Wraps onSearchItemClick as a SearchItem-to-Action function, returning whatever Action the view
 * model builds for the item.
 */
package com.calvera.app.main.ui.screens.searchplus

import app.search.SearchItem
import com.calvera.onlinex.model.Action

internal class SelectSearchItemFunction(private val receiver: SearchPlusScreenViewModel) : (SearchItem) -> Action {
    override fun invoke(item: SearchItem): Action = receiver.onSearchItemClick(item)
}
