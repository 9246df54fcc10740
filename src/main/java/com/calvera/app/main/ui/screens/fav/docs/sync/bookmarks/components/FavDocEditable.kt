/*
 * Adapts FavDocListItem for editable favourite-document lists, always passing true as its third
 * argument and converting the float elevation to dp.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.search.BookmarkTreeItem

@Composable
fun FavDocEditable(
    modifier: Modifier,
    enabled: Boolean,
    doc: BookmarkTreeItem,
    onAction: (BookmarkTreeItem) -> Unit = { },
    onCallback: (BookmarkTreeItem) -> Unit = { },
    onLongClick: (BookmarkTreeItem) -> Unit,
    draggablModifier: Modifier,
    elevation: Float
) {
    FavDocListItem(
        modifier,
        enabled,
        true,
        doc,
        { onAction(doc) },
        onCallback,
        onLongClick,
        draggablModifier,
        elevation.dp
    )
}
