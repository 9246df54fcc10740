package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs

import app.search.BookmarkSyncItem

/**
 * Forwards the bookmark and the string, in that order, to toggleBookmark.
 */
private class ChangeCheckedBookmarkFunction(
    private val receiver: BookmarksSyncScreenViewModel
) : (BookmarkSyncItem, String) -> Unit {
    override fun invoke(p1: BookmarkSyncItem, p2: String) = receiver.toggleBookmark(p1, p2)
}
