package com.calvera.app.main.ui.screens.searchplus

import com.calvera.onlinex.model.Action

/**
 * Adapts createAdviseSearchInTextAction; this call takes no argument and returns its Action.
 */
internal class AdviseSearchInTextFunction(
    private val receiver: SearchPlusScreenViewModel
) : () -> Action {
    override fun invoke(): Action = receiver.createAdviseSearchInTextAction()
}
