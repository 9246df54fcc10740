package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs

import app.search.BookmarkSyncItem

import com.calvera.app.main.ui.navigation.Navigation

/** Navigates to the action of this [item], if it has one. */
internal class NavigateAction(
    private val item: BookmarkSyncItem,
    private val navigation: Navigation
) : () -> Unit {

    /** Triggers navigation on the item's action if available. */
    fun openAction() {
        // When item.action is null, nothing happens and no navigation call is made.
        item.action?.let { navigation.navByAction(it) }
    }

    override fun invoke(): Unit = openAction()
}
