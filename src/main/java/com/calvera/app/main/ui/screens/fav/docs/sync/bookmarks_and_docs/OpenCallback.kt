package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs

import app.search.BookmarkSyncItem

/** Passes the bookmark's id and the bookmark itself to [content]. */
internal class OpenCallback(
    private val content: (String, BookmarkSyncItem) -> Unit,
    private val item: BookmarkSyncItem
) : () -> Unit {
    fun invokeOpen() {
        // Passes the id together with the item it came from, so the two always match.
        content(item.id, item)
    }
    override fun invoke(): Unit = invokeOpen()
}
