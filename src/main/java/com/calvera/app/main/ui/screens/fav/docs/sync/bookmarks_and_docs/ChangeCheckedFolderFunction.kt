package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs

import app.search.FolderSyncItem

/**
 * Function value forwarding a folder to toggleFolder on the view model.
 */
private class ChangeCheckedFolderFunction(
    private val receiver: BookmarksSyncScreenViewModel
) : (FolderSyncItem) -> Unit {
    override fun invoke(p1: FolderSyncItem) = receiver.toggleFolder(p1)
}
