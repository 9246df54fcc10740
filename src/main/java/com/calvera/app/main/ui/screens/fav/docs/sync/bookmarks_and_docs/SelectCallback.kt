/*
 * Binds one bookmark to a document, so a call with no arguments forwards the bookmark and that
 * document's id to content.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs

import app.search.BookmarkSyncItem
import app.search.DocSyncItem

/** Passes the bookmark and its document's id to [content]. */
internal class SelectCallback(
    private val content: (BookmarkSyncItem, String) -> Unit,
    private val item: BookmarkSyncItem,
    private val document: DocSyncItem
) : () -> Unit {
    fun invokeSelect() {
        content(item, document.id)
    }
    override fun invoke(): Unit = invokeSelect()
}
