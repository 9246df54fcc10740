package com.calvera.app.main.ui.screens.fav.docs.sync.control

import app.search.ControlListItem
import kotlin.jvm.internal.Lambda

/**
 * A callable tied to one view model. It forwards an item to toggleSelection and returns
 * nothing.
 */
internal class ControlListItemToggledRef(
    private val receiver: ControlScreenViewModel,
) : Lambda<Unit>(1),
    (ControlListItem) -> Unit {
    override fun invoke(p0: ControlListItem) {
        (this.receiver as ControlScreenViewModel).toggleSelection(p0)
    }
}
