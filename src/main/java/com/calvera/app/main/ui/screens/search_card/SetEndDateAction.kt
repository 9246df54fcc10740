package com.calvera.app.main.ui.screens.search_card

import com.calvera.onlinex.model.Action
import java.time.LocalDate

/**
 * Sets the range end through setEndDate; SetDateAction sets the start.
 */
class SetEndDateAction(private val viewModel: SearchCardScreenViewModel): (LocalDate) -> Action.SetSearchCardFieldValue {
    override fun invoke(v: LocalDate) = viewModel.setEndDate(v)
}
