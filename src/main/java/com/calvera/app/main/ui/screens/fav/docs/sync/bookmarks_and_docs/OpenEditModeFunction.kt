package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs

import com.calvera.onlinex.model.BaseBookmarkSyncItem

/**
 * Function value forwarding both arguments, in order, to actionOpenEditMode.
 */
private class OpenEditModeFunction(
    private val receiver: BookmarksSyncScreenViewModel
) : (String, BaseBookmarkSyncItem) -> Unit {
    override fun invoke(p1: String, p2: BaseBookmarkSyncItem) = receiver.actionOpenEditMode(p1, p2)
}
