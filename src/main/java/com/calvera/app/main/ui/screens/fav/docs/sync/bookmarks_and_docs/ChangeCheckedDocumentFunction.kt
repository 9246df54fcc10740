package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs

import app.search.DocSyncItem

/**
 * Function value forwarding a document to toggleDocument on the view model.
 */
private class ChangeCheckedDocumentFunction(
    private val receiver: BookmarksSyncScreenViewModel
) : (DocSyncItem) -> Unit {
    override fun invoke(p1: DocSyncItem) = receiver.toggleDocument(p1)
}
