/*
 * Adds one lazy-list row per ControlListItem, wrapping a ControlListItem composable in a
 * SwipeToRevealBox that shares one NullableStatePair across all rows. Callbacks receive the row's
 * docId or item.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.control

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Modifier
import com.calvera.app.main.ui.components.NullableStatePair
import app.search.ControlListItem as ControlItem

fun LazyListScope.controlListItemContent(
    items: List<ControlItem>,
    state: NullableStatePair,
    selected: List<String>,
    select: (String) -> Unit,
    activate: (ControlItem) -> Unit,
    showCheckbox: Boolean,
    leftAction: (ControlItem) -> Unit,
    rightAction: (ControlItem) -> Unit,
) = items(items = items) { item ->
    SwipeToRevealBox(
        modifier = Modifier.animateItem(),
        state = state,
        selected = selected.isEmpty() && item.isPinned,
        hasNonSelectedItems = selected.isEmpty(),
        onSelect = { select(item.docId) },
        onActivate = { activate(item) },
        action = controlListSwitchAction(item),
        content = {
            ControlListItem(
                item = item,
                showCheckbox = showCheckbox,
                checked = item.docId in selected,
                leftAction = leftAction,
                rightAction = rightAction
            )
        })
}
