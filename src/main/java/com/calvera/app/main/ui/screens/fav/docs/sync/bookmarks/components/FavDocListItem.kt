/*
 * Draws one row of a favourites list of documents. FavDocListItem makes the whole row clickable
 * and long-clickable, paints it white with a shadow, and unpacks the bookmark's data into plain
 * values for FavDoc. FavDoc picks its leading and trailing slots from isEditMode and hands them,
 * with a headline, to DocListItem. In edit mode the leading image calls onIconClick and the
 * trailing handle carries draggableModifier; outside edit mode neither of these is used.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.Dp
import app.search.BookmarkTreeItem
import app.search.ListCuts
import app.ui.theme.White
import com.calvera.app.main.ui.components.DocListItem
import com.calvera.app.main.ui.components.DocListItemHeadline
import com.calvera.app.main.ui.components.DocListItemIcon
import com.calvera.onlinex.model.DocStatus

@Composable
fun FavDocListItem(
    modifier: Modifier,
    isSelected: Boolean,
    isEditMode: Boolean = false,
    doc: BookmarkTreeItem,
    onIconClick: () -> Unit = {},
    onClick: (BookmarkTreeItem) -> Unit,
    onLongClick: (BookmarkTreeItem) -> Unit,
    draggableModifier: Modifier,
    alpha: Dp
) {
    // Both click callbacks receive the same doc this row was built from, so callers identify the
    // row by item rather than by position. alpha is passed to shadow as its elevation.
    Box(
        modifier = modifier
            .combinedClickable(
                onLongClick = { onLongClick(doc) },
                onClick = { onClick(doc) }
            )
            .background(White)
            .shadow(alpha)
    ) {
        // The name field is split into name, prefix and suffix, and each part is forwarded to
        // FavDoc separately.
        val item = doc.data
        FavDoc(
            isSelected = isSelected,
            name = item.name.name,
            docStatus = item.docStatus,
            editionInfo = item.editionInfo,
            listcuts = item.listcuts,
            prefix = item.name.prefix,
            suffix = item.name.suffix,
            isEditMode = isEditMode,
            draggableModifier = draggableModifier,
            onIconClick = onIconClick
        )
    }
}

/**
 * Everything shown comes from parameters, so this can render a favourite without a
 * BookmarkTreeItem.
 */
@Composable
fun FavDoc(
    isSelected: Boolean,
    name: AnnotatedString,
    prefix: AnnotatedString,
    suffix: AnnotatedString,
    docStatus: DocStatus,
    editionInfo: String?,
    listcuts: ListCuts,
    isEditMode: Boolean,
    draggableModifier: Modifier,
    onIconClick: () -> Unit
) {
    // The when over a Boolean covers both values, so leadingContent is never null.
    val leadingContent: @Composable () -> Unit = when (isEditMode) {
        false -> {
            {
                DocListItemIcon(docStatus, contentDescription = "Избранный документ")
            }
        }
        true -> {
            {
                // The image has its own clickable, so in edit mode a tap on it runs onIconClick,
                // while taps elsewhere on the row still reach the Box's onClick.
                Image(
                    painter = painterResource(2131165450),
                    contentDescription = "Удалить документ из избранного",
                    modifier = Modifier.clickable { onIconClick() }
                )
            }
        }
    }
    // Outside edit mode this is null, so DocListItem gets no trailing content at all.
    val trailingContent: (@Composable () -> Unit)? = when (isEditMode) {
        false -> null
        true -> {
            {
                // The button does nothing on click; it only carries the drag modifier.
                IconButton(onClick = {}, modifier = draggableModifier) {
                    Icon(Icons.Default.Menu, contentDescription = null)
                }
            }
        }
    }
    DocListItem(
        selected = isSelected,
        leadingContent = leadingContent,
        trailingContent = trailingContent
    ) {
        // The headline also gets docStatus. In edit mode the headline is the only place the status
        // is passed, because the status icon is replaced by the delete image.
        DocListItemHeadline(
            docStatus = docStatus,
            editionInfo = editionInfo,
            prefix = prefix,
            name = name,
            suffix = suffix,
            listcuts = listcuts
        )
    }
}
