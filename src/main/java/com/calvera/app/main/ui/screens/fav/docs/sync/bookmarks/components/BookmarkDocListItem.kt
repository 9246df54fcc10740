/*
 * Builds one swipeable favourite-document row and the hint shown when there are none. The row is a
 * DraggableContainer with FavDocListItem in front and two underlay buttons behind it; each
 * button's callback is chained by runBoth with reset() on the draggableListState that the caller
 * shares between rows. The row gets its key from the document id, so swipe state in the shared
 * object is told apart per document.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.search.BookmarkTreeItem
import com.calvera.app.main.ui.components.DraggableContainer
import com.calvera.app.main.ui.components.DraggableUnderlayButtons
import com.calvera.app.main.ui.components.EmptyListStub
import com.calvera.app.main.ui.components.NullableStatePair
import com.calvera.app.main.ui.components.contentWidthOne
import com.calvera.app.main.ui.components.underlayWidthOne
import com.calvera.app.main.ui.tools.runBoth

// The rows and the empty-list hint of FavDocsList.

/**
 * A favourite document row outside reorder mode. A swipe reveals rename ([onRename]) and delete
 * ([onAction]); a tap opens the document, a long press shows its dialog.
 */
@Composable
fun BookmarkDocListItem(
    modifier: Modifier,
    draggableListState: NullableStatePair,
    enabled: Boolean,
    doc: BookmarkTreeItem,
    onAction: (BookmarkTreeItem) -> Unit,
    onRename: (BookmarkTreeItem) -> Unit,
    onClick: (BookmarkTreeItem) -> Unit,
    onLongClick: (BookmarkTreeItem) -> Unit,
) {
    // The container spans the underlay plus the content width, so a full swipe shows both buttons.
    // The key "doc_" + id names this row inside the shared drag state, so each row of the list
    // needs its own document id. The first underlay button is wired to rename, the second to
    // onAction.
    DraggableContainer(
        modifier = modifier,
        draggableListState = draggableListState,
        width = underlayWidthOne + contentWidthOne,
        back = {
            DraggableUnderlayButtons(
                contentWidth = contentWidthOne,
                underlayWidthOne = underlayWidthOne,
                openGroup = { onRename(doc) }.runBoth { draggableListState.reset() },
                deleteTaskGroup = { onAction(doc) }.runBoth { draggableListState.reset() },
            )
        },
        front = {
            FavDocListItem(
                modifier = Modifier.testTag("fav_doc_" + doc.data.id),
                isSelected = enabled,
                doc = doc,
                onClick = onClick,
                onLongClick = onLongClick,
                draggableModifier = Modifier,
                alpha = 0.dp,
            )
        },
        key = "doc_" + doc.data.id,
    )
}

/** The hint of an empty favourites list. */
@Composable
fun EmptyBookmarksPlaceholder() {
    // The 12 dp top padding and the two hint texts match the empty branch of
    // BookmarksSyncScreenBody, so a change here likely needs the same change there.
    Box(modifier = Modifier.padding(top = 12.dp)) {
        EmptyListStub(
            "Закладки позволяют быстро возвращаться к документам или их фрагментам, а также оставлять комментарии к ним.",
            "Для создания закладки нажмите на звездочку (☆) во время чтения документа или выберите в меню документа пункт «Добавить в Избранное…».",
        )
    }
}
