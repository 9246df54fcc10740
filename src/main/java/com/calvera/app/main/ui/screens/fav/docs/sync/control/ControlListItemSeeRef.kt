package com.calvera.app.main.ui.screens.fav.docs.sync.control

import app.search.ControlListItem
import kotlin.jvm.internal.AdaptedFunctionReference

/**
 * Forwards an item to the view model's see. The Job it returns is dropped, so callers cannot await
 * it.
 */
internal class ControlListItemSeeRef(
    receiver: ControlScreenViewModel,
) : AdaptedFunctionReference(1, receiver, ControlScreenViewModel::class.java, "see", "see(Lcom/calvera/onlinex/model/ControlListItem;)Lkotlinx/coroutines/Job;", 8),
    (ControlListItem) -> Unit {
    override fun invoke(p0: ControlListItem) {
        (this.receiver as ControlScreenViewModel).see(p0)
    }
}
