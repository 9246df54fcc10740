/*
 * Renders one row of a lazy bookmark list. The lazy list calls it with its item scope and an
 * index, and it looks up the bookmark at that index and wraps it in a swipe-to-reveal box. The
 * rename and action callbacks are remembered per bookmark, so they are rebuilt only when the
 * bookmark or the wrapped lambdas change. The row body is handed to SwipeRevealContent, along with
 * the navigation, open, click and lookup values held by the instance.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import app.search.BookmarkSyncItem
import app.search.DocSyncItem

import com.calvera.app.main.ui.components.NullableStatePair
import com.calvera.app.main.ui.navigation.Navigation
import com.calvera.onlinex.usecase.BookmarksFolderNode

class BookmarksListItemContent(
    private val items: List<BookmarkSyncItem>,
    private val mode: Mode,
    private val selection: NullableStatePair,
    private val renameShower: (String, String, String, Boolean) -> Unit,
    private val onAction: (String, String) -> Unit,
    private val folderNode: BookmarksFolderNode,
    private val navigation: Navigation,
    private val onOpen: (BookmarkSyncItem, String) -> Unit,
    private val docItem: DocSyncItem,
    private val onClick: (String, BookmarkSyncItem) -> Unit,
    private val bookmarksById: Map<String, *>
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    fun renderItem(
        lazyItem: LazyItemScope,
        index: Int
    ) {
        // The index must lie within items, or the list lookup throws.
        val item = items[index]
        // Modifier.animateItem can only be called inside LazyItemScope, so the modifier is built
        // within with(lazyItem). BookmarkSwipeAction is created anew on every recomposition,
        // unlike the remembered callbacks.
        BookmarksSwipeToRevealBox(
            modifier = with(lazyItem) { Modifier.animateItem() },
            selection = selection,
            isSelectionMode = mode == Mode.READ,
            enabled = true,
            onRenameAction = remember(renameShower, item) { BookmarkUpdateAction(renameShower, item) },
            onAction = remember(onAction, folderNode, item) { ActionCallback(onAction, folderNode, item) },
            swipeToRevealItem = BookmarkSwipeAction(item),
            content = { SwipeRevealContent(
                item,
                navigation,
                onOpen,
                docItem,
                onClick,
                mode,
                bookmarksById
            ).invoke(this) }
        )
    }

    @Composable
    override fun invoke(lazyItem: LazyItemScope, index: Int) {
        renderItem(lazyItem, index)
    }
}
