/*
 * Builds the content of one swipeable row. It works out the row's check-box state from the shared
 * checked list, wraps the primary and secondary callbacks into no-argument actions bound to this
 * item, and passes everything to showControlListItem.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.control

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.search.ControlListItem

internal class ControlSwipeRowContent(
    private val item: ControlListItem,
    private val enabled: Boolean,
    private val checkedItems: List<ControlListItem>,
    private val onPrimary: (ControlListItem) -> Unit,
    private val onSecondary: (ControlListItem) -> Unit,
) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(boxScope: BoxScope) {
        // No selection at all hides the check box
        val checkState = if (checkedItems.isEmpty()) ControlCheckState.GONE else {
            // An item counts as checked when it equals an entry in the list. With checkedItems
            // [A], row A shows CHECKED and row B shows UNCHECKED.
            if (checkedItems.contains(item)) ControlCheckState.CHECKED else ControlCheckState.UNCHECKED
        }
        // Both wrappers are remembered with the callback and the item as keys, so a new wrapper is
        // made only when either one changes.
        val onPrimaryActionClick = remember(onPrimary, item) { ControlItemPrimaryAction(onPrimary, item) }
        val onSecondaryActionClick =
            remember(onSecondary, item) { ControlItemSecondaryAction(onSecondary, item) }
        showControlListItem(
            item,
            enabled,
            checkState,
            onPrimaryActionClick,
            onSecondaryActionClick,
        )
    }
}
