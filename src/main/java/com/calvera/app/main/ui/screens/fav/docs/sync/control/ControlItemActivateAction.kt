/*
 * Binds one list item to a callback, so a no-argument call runs onAction(item).
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.control

import app.search.ControlListItem

internal class ControlItemActivateAction(
    private val onAction: (ControlListItem) -> Unit,
    private val item: ControlListItem,
) : () -> Unit { override fun invoke() {
        onAction.invoke(item)
    }
}
