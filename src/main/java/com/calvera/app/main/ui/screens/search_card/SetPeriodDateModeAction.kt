/*
 * Exposes the view model's setPeriodDateMode as a no-argument function whose field-value action
 * may be null.
 */
package com.calvera.app.main.ui.screens.search_card

import com.calvera.onlinex.model.Action

class SetPeriodDateModeAction(private val viewModel: SearchCardScreenViewModel): () -> Action.SetSearchCardFieldValue? {
    override fun invoke() = viewModel.setPeriodDateMode()
}
