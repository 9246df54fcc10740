package com.calvera.app.main.ui.screens.fav.docs.sync.control

import com.calvera.onlinex.model.Action
import app.search.ControlListItem
import kotlin.jvm.internal.Lambda

/**
 * A callable tied to one view model. It passes the chosen item to onItemClick and
 * returns that Action unchanged to the caller.
 */
internal class ControlListItemSelectedRef(
    private val receiver: ControlScreenViewModel,
) : Lambda<Action?>(1),
    (ControlListItem) -> Action? {
    override fun invoke(p0: ControlListItem): Action? {
        return (this.receiver as ControlScreenViewModel).onItemClick(p0)
    }
}
