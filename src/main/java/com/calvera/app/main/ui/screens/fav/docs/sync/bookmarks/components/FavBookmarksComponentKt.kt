/*
 * Shows the favourite documents and their bookmarks in one of three states: a spinner while the
 * tree is null, a placeholder when it is empty, or a scrolling list. FavoriteBookmarksComponent
 * picks the state and connects FavDocsList's callbacks to the view model's open-tracking,
 * bookmark-removal and reorder methods. FavDocsList keeps a local copy of the tree, reorders it
 * live while a row is dragged, and reports one move to the caller when the drag handle is
 * released. In selectable mode only document rows are shown, and they can be dragged; otherwise
 * documents and their bookmarks share one draggable list state.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks.components

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.search.BookmarkTreeItem as BookmarkGroup
import com.calvera.app.banners.presentation.ui.bannerState
import com.calvera.app.main.ui.components.rememberDraggableListState
import com.calvera.app.main.ui.dialogs.dialogState
import com.calvera.app.main.ui.navigation.LocalNavigation
import com.calvera.onlinex.model.BookmarkDocItem
import com.calvera.onlinex.model.BookmarkItem
import sh.calvin.reorderable.ReorderableItem
import sh.calvin.reorderable.rememberReorderableLazyListState
import app.ui.theme.White

@Composable
fun FavoriteBookmarksComponent(
    model: FavBookmarksComponentViewModel = hiltViewModel(),
    expandedFlag: Boolean,
    list: List<BookmarkGroup>?,
    selectable: Boolean = false
) {

    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        // The null case comes first, so `list` is smart-cast to non-null for `isEmpty()` and for
        // the list branch.
        when {
            list == null -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            list.isEmpty() -> EmptyBookmarksPlaceholder()
            else -> FavDocsList(
                list,
                expandedFlag,
                selectable,
                model::trackDocOpen,
                model::removeBookmark
            ) { doc, from, to -> model.reorderDoc(doc, from, to) }
        }
    }
}

@Composable
fun FavDocsList(
    bookmarksTree: List<BookmarkGroup>,
    expandedFlag: Boolean,
    selectable: Boolean = false,
    onDocSelected: (BookmarkDocItem) -> Unit,
    onRemoveBookmark: (BookmarkDocItem, BookmarkItem) -> Unit,
    onItemMoved: (BookmarkDocItem, Int, Int) -> Unit
) {
    val lazyState = rememberLazyListState()
    val navigation = LocalNavigation.current

    // Локальная копия списка, которую переставляем при перетаскивании
    var list by remember {
        mutableStateOf(bookmarksTree)
    }

    // Whenever the caller passes a new tree the local copy is replaced with it. A new
    // tree from the model therefore wins over the locally reordered order.
    LaunchedEffect(bookmarksTree) {
        list = bookmarksTree
    }

    // The banner state is destructured into a show flag and a composable that draws the banner.
    val (showBanner, bannerContent) = bannerState.current
    val draggableListState = rememberDraggableListState()

    // Индексы начала и конца перетаскивания, -1 — не заданы
    var fromIndex by remember { mutableStateOf(-1) }
    var toIndex by remember { mutableStateOf(-1) }

    val reorderableState =
        rememberReorderableLazyListState(lazyListState = lazyState) { from, to ->
            val currentList = list.toMutableList()
            // Positions are looked up by key, not by `from.index`, because lazy indices count the
            // banner row when it is shown. For example, with the banner visible, the first
            // document is at lazy index 1 but at position 0 in `list`.
            val fromPosition = currentList.indexOfFirst { group -> group.data.id == from.key }
            val toPosition = currentList.indexOfFirst { group -> group.data.id == to.key }

            // The moved group is removed and then inserted at the target position. For example,
            // [A, B, C] dragged A onto C becomes [B, C] and then [B, C, A].
            currentList.add(toPosition, currentList.removeAt(fromPosition))

            list = currentList
            // This callback fires once per swap during a single drag. Only the first source
            // position is kept, while the target is overwritten each time. Dragging A down two
            // rows fires 0→1 and then 1→2, leaving fromIndex 0 and toIndex 2.
            if (fromIndex == -1)
                fromIndex = fromPosition
            toIndex = toPosition
        }

    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .background(White),
        state = lazyState,
        contentPadding = PaddingValues(vertical = 12.dp)
    ) {
        if (showBanner) {
            // The string key keeps the banner row apart from the document keys that the reorder
            // lookup searches.
            item(key = "banner") {
                bannerContent(Modifier)
            }
        }
        for (docBookmark in list) {
            // The document id is also the key matched against `from.key` and `to.key` in the
            // reorder callback.
            item(key = docBookmark.data.id) {
                if (selectable) {
                    ReorderableItem(
                        reorderableState,
                        key = docBookmark.data.id
                    ) { isDragging ->
                        val elevation by animateDpAsState(if (isDragging) 4.dp else 0.dp, label = "elevation")

                        FavDocEditable(
                            Modifier.animateItem(),
                            expandedFlag,
                            docBookmark,
                            dialogState.current.onFavoriteDocumentDelete,
                            { bookmarkTreeListItem ->
                                onDocSelected(bookmarkTreeListItem.data)
                                // Opens the document through its action.
                                navigation.navByAction(bookmarkTreeListItem.data.action)
                            },
                            dialogState.current.onFavoriteDocument,
                            Modifier.draggableHandle(
                                onDragStarted = {},
                                onDragStopped = {
                                    if (fromIndex in list.indices && toIndex in list.indices) {
                                        // The caller gets one net move per drag. If the drag never
                                        // swapped anything, the indices are still -1 and nothing
                                        // is reported. Both indices are reset afterwards, so the
                                        // next drag starts fresh.
                                        onItemMoved(docBookmark.data, fromIndex, toIndex)
                                    }
                                    fromIndex = -1
                                    toIndex = -1
                                }
                            ),
                            elevation.value
                        )
                    }
                } else {
                    BookmarkDocListItem(
                        Modifier.animateItem(),
                        draggableListState,
                        expandedFlag,
                        docBookmark,
                        dialogState.current.onFavoriteDocumentDelete,
                        dialogState.current.onFavoriteDocumentRename,
                        { bookmarkTreeListItem ->
                            onDocSelected(bookmarkTreeListItem.data)
                            navigation.navByAction(bookmarkTreeListItem.data.action)
                        },
                        dialogState.current.onFavoriteDocument
                    )
                }
            }
            // Bookmark keys join the document id and the bookmark id, so bookmarks with the same
            // id under different documents still have unique keys. These items are emitted in
            // selectable mode too, but they render nothing there.
            items(
                docBookmark.children,
                key = { "${docBookmark.data.id}_${it.id}" }
            ) { bookmark ->
                // В режиме перестановки закладки документа не показываются
                if (!selectable) {
                    // The remove callback adds the parent document, because the caller needs both
                    // the document and the bookmark.
                    BookmarkListItem(
                        Modifier.animateItem(),
                        draggableListState,
                        expandedFlag,
                        docBookmark,
                        bookmark,
                        { bm -> onRemoveBookmark(docBookmark.data, bm) },
                        dialogState.current.onFavoriteBookmarkRename,
                        { bookmarkItem ->
                            onDocSelected(docBookmark.data)
                            navigation.navByAction(bookmarkItem.action)
                        },
                        dialogState.current.onFavoriteDocumentBookmark
                    )
                }
            }
        }
    }

    // The shared draggable state is reset on first composition and each time the selectable mode
    // changes.
    LaunchedEffect(selectable) {
        draggableListState.reset()
    }
}
