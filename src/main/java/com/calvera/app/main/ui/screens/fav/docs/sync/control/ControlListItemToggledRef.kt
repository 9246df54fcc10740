package com.calvera.app.main.ui.screens.fav.docs.sync.control

import app.search.ControlListItem
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * A callable tied to one view model. It forwards an item to onControlListItemToggled and returns
 * nothing.
 */
internal class ControlListItemToggledRef(
    receiver: ControlScreenViewModel,
) : FunctionReferenceImpl(1, receiver, ControlScreenViewModel::class.java, "onControlListItemToggled", "onControlListItemToggled(Lcom/calvera/onlinex/model/ControlListItem;)V", 0),
    (ControlListItem) -> Unit {
    override fun invoke(p0: ControlListItem) {
        (this.receiver as ControlScreenViewModel).onControlListItemToggled(p0)
    }
}
