package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs

import app.search.BookmarkSyncItem

import com.calvera.onlinex.usecase.BookmarksFolderNode

/** Passes the folder's id and the bookmark's id to [content]. */
internal class ActionCallback(
    private val content: (String, String) -> Unit,
    private val node: BookmarksFolderNode,
    private val item: BookmarkSyncItem
) : () -> Unit {
    fun invokeAction() {
        // The folder id comes first and the bookmark id second. Both are String, so a swap would
        // compile.
        content(node.element.id, item.id)
    }
    override fun invoke(): Unit = invokeAction()
}
