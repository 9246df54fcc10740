package com.calvera.app.main.ui.screens.searchplus

import com.calvera.onlinex.model.Action

internal class AdviseSearchInArbFunction(
    private val receiver: SearchPlusScreenViewModel
) : (Boolean) -> Action {
    /**
     * The Boolean, named query here, is forwarded unchanged to createAdviseSearchInArbAction.
     */
    override fun invoke(query: Boolean): Action = receiver.createAdviseSearchInArbAction(query)
}
