package com.calvera.app.main.ui.screens.searchplus

import com.calvera.onlinex.model.Action

/**
 * Each call triggers a new createCancelAutocorrectionAction and returns that result.
 */
internal class CancelAutocorrectionFunction(
    private val receiver: SearchPlusScreenViewModel
) : () -> Action {
    override fun invoke(): Action = receiver.createCancelAutocorrectionAction()
}
