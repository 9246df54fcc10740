package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs

import app.search.BookmarkSyncItem

/**
 * Callback action that passes the given [BookmarkSyncItem]'s data to [renameShower] when invoked.
 */
internal class BookmarkUpdateAction(
    private val renameShower: (String, String, String, Boolean) -> Unit,
    private val item: BookmarkSyncItem
) : () -> Unit {

    /** Invokes the callback with the item's id, name, comment and flag. */
    fun invokeUpdate() {
        // The order id, name, comment, flag must match renameShower's parameters. Name and comment
        // are both String, so swapping them would compile.
        renameShower(item.id, item.name, item.comment, item.isLasted)
    }

    override fun invoke(): Unit = invokeUpdate()
}
