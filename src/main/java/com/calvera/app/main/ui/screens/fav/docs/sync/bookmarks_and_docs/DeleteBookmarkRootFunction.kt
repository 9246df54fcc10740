package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs

import com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components.BookmarksOperationManager

/**
 * Passes both strings, in order, to deleteBookmarkSilently on the operation manager.
 */
private class DeleteBookmarkRootFunction(
    private val receiver: BookmarksOperationManager
) : (String, String) -> Unit {
    override fun invoke(
        p1: String,
        p2: String
    ) = receiver.deleteBookmarkSilently(p1, p2)
}
