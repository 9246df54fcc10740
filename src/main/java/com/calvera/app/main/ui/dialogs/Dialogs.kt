/*
 * Holds dialog-opening callbacks, each defaulting to a lambda that does nothing, and exposes
 * handlers that turn a bookmark tree item or a selected list entry into the argument lists those
 * callbacks take. Tree-item handlers pass the item's own data and children with the first two
 * flags set to true and false. List-entry handlers rebuild the document and its bookmarks from a
 * flat entry list and pass false and true instead. Callers supply only the callbacks they need,
 * and the rest stay silent.
 */
package com.calvera.app.main.ui.dialogs

import com.calvera.onlinex.model.BookmarkDocItem
import com.calvera.onlinex.model.BookmarkItem
import app.search.BookmarkTreeItem
import app.search.ListEntry

/**
 * The on-handlers below are class-body properties, so they are not part of equals or copy; a copy
 * builds new handlers bound to its own callbacks.
 */
data class Dialogs(
    private val _showDialogFavoriteDocument: (BookmarkDocItem, List<BookmarkItem>, Boolean, Boolean, Boolean) -> Unit =
        { _, _, _, _, _ -> },
    private val _showDialogFavoriteDocumentBookmark: (BookmarkDocItem, List<BookmarkItem>, BookmarkItem, Boolean, Boolean, Boolean) -> Unit =
        { _, _, _, _, _, _ -> },
    private val _showDialogFavoriteDocumentRename: (BookmarkDocItem, List<BookmarkItem>, Boolean, Boolean) -> Unit =
        { _, _, _, _ -> },
    private val _showDialogFavoriteDocumentBookmarkRename: (BookmarkDocItem, List<BookmarkItem>, BookmarkItem, Boolean, Boolean) -> Unit =
        { _, _, _, _, _ -> },
    private val _showDialogFavoriteDocumentDelete: (BookmarkDocItem, List<BookmarkItem>, Boolean, Boolean) -> Unit =
        { _, _, _, _ -> },
    val showDialogSelectScopesNews: () -> Unit = {},
    private val showDialogLegacyPreferences: () -> Unit = {},
    val showDialogClearHistory: () -> Unit = {},
    val showDialogNotifications: () -> Unit = {},
    val showDialogAccount: () -> Unit = {},
    val showDialogLogin: () -> Unit = {},
) {
    // The trailing true fills the last flag, which the list-entry handlers take from the entry's
    // canDelete instead.
    val onFavoriteDocument: (BookmarkTreeItem) -> Unit = { doc ->
        _showDialogFavoriteDocument(
            doc.data,
            doc.children,
            true,
            false,
            true
        )
    }

    // The selected bookmark goes after the document's full child list, with the same flag order as
    // the document handler.
    val onFavoriteDocumentBookmark: (BookmarkTreeItem, BookmarkItem) -> Unit = { doc, bookmark ->
        _showDialogFavoriteDocumentBookmark(doc.data, doc.children, bookmark, true, false, true)
    }

    val onFavoriteDocumentRename: (BookmarkTreeItem) -> Unit = { doc ->
        _showDialogFavoriteDocumentRename(doc.data, doc.children, true, false)
    }

    val onFavoriteBookmarkRename: (BookmarkTreeItem, BookmarkItem) -> Unit = { doc, bookmark ->
        _showDialogFavoriteDocumentBookmarkRename(
            doc.data,
            doc.children,
            bookmark,
            true,
            false
        )
    }

    // Like rename, delete takes only two flags and gets no canDelete value.
    val onFavoriteDocumentDelete: (BookmarkTreeItem) -> Unit = { doc ->
        _showDialogFavoriteDocumentDelete(doc.data, doc.children, true, false)
    }

    // Opens the document or bookmark dialog for a selected entry of the bookmark tree.
    val onFavoriteBookmarkSelected: (ListEntry, List<ListEntry>) -> Unit = { entry, tree ->
        when (entry) {
            is ListEntry.MainEntry -> {
                // Every SecondaryEntry in the tree is taken as this document's bookmark, so the
                // list is expected to hold a single document's entries.
                _showDialogFavoriteDocument(
                    entry.data,
                    tree.filterIsInstance<ListEntry.SecondaryEntry>().map { it.data },
                    false,
                    true,
                    entry.canDelete
                )
            }
            is ListEntry.SecondaryEntry -> {
                // first() throws NoSuchElementException when the tree has no MainEntry; when it
                // has several, only the first is used as the owning document.
                _showDialogFavoriteDocumentBookmark(
                    tree.filterIsInstance<ListEntry.MainEntry>().map { it.data }.first(),
                    tree.filterIsInstance<ListEntry.SecondaryEntry>().map { it.data },
                    entry.data,
                    false,
                    true,
                    entry.canDelete
                )
            }
        }
    }

    // Opens the rename dialog for a selected entry of the bookmark tree.
    val onFavoriteRenameBookmarkSelected: (ListEntry, List<ListEntry>) -> Unit = { entry, tree ->
        when (entry) {
            is ListEntry.MainEntry -> {
                // Builds the same bookmark list as the selection handler but passes no canDelete
                // value.
                _showDialogFavoriteDocumentRename(
                    entry.data,
                    tree.filterIsInstance<ListEntry.SecondaryEntry>().map { it.data },
                    false,
                    true
                )
            }
            is ListEntry.SecondaryEntry -> {
                // Uses the same first-MainEntry lookup as above, so an entry list without a
                // document entry throws here too.
                _showDialogFavoriteDocumentBookmarkRename(
                    tree.filterIsInstance<ListEntry.MainEntry>().map { it.data }.first(),
                    tree.filterIsInstance<ListEntry.SecondaryEntry>().map { it.data },
                    entry.data,
                    false,
                    true,
                )
            }
        }
    }
}
