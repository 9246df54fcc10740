package com.calvera.app.main.ui.screens.searchplus

import app.search.SearchItem

/*
 * Passes the captured item to the selection callback.
 */
internal class ItemSelectAction(
    private val onSelect: (SearchItem) -> Unit,
    private val item: SearchItem
) : () -> Unit {
    override fun invoke() {
        // item is fixed at construction, so selecting a different item needs a new instance.
        onSelect.invoke(item)
    }
}
