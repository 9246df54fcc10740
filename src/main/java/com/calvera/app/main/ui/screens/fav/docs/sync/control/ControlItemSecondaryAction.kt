/*
 * A no-argument wrapper that passes its stored item to onAction. ControlSwipeRowContent builds one
 * of these for each row's secondary click.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.control

import app.search.ControlListItem

internal class ControlItemSecondaryAction(
    private val onAction: (ControlListItem) -> Unit,
    private val item: ControlListItem,
) : () -> Unit {
    override fun invoke() {
        onAction.invoke(item)
    }
}
