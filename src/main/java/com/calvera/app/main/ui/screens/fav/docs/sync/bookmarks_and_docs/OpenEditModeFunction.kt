package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs

import app.search.IdentifiedItem

/**
 * Function value forwarding both arguments, in order, to selectItem.
 */
private class OpenEditModeFunction(
    private val receiver: BookmarksSyncScreenViewModel
) : (String, IdentifiedItem) -> Unit {
    override fun invoke(p1: String, p2: IdentifiedItem) = receiver.selectItem(p1, p2)
}
