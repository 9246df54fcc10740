package com.calvera.app.main.ui.screens.fav.docs.sync.control

import com.calvera.onlinex.model.Action
import app.search.ControlListItem
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * A callable tied to one view model. It passes the chosen item to onControlListItemSelected and
 * returns that Action unchanged to the caller.
 */
internal class ControlListItemSelectedRef(
    receiver: ControlScreenViewModel,
) : FunctionReferenceImpl(1, receiver, ControlScreenViewModel::class.java, "onControlListItemSelected", "onControlListItemSelected(Lcom/calvera/onlinex/model/ControlListItem;)Lcom/calvera/onlinex/model/Action;", 0),
    (ControlListItem) -> Action {
    override fun invoke(p0: ControlListItem): Action {
        return (this.receiver as ControlScreenViewModel).onControlListItemSelected(p0)
    }
}
