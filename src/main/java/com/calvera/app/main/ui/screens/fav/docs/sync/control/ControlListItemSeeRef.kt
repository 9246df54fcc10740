package com.calvera.app.main.ui.screens.fav.docs.sync.control

import app.search.ControlListItem
import kotlin.jvm.internal.Lambda

/**
 * Forwards an item to the view model's seeItem. The Job it returns is dropped, so callers cannot await
 * it.
 */
internal class ControlListItemSeeRef(
    private val receiver: ControlScreenViewModel,
) : Lambda<Unit>(1),
    (ControlListItem) -> Unit {
    override fun invoke(p0: ControlListItem) {
        (this.receiver as ControlScreenViewModel).seeItem(p0)
    }
}
