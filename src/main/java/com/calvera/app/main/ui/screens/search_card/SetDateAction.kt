package com.calvera.app.main.ui.screens.search_card

import com.calvera.onlinex.model.Action
import java.time.LocalDate

/**
 * Sets the range start through setDate; SetEndDateAction sets the end.
 */
class SetDateAction(private val viewModel: SearchCardScreenViewModel): (LocalDate) -> Action.SetSearchCardFieldValue {
    override fun invoke(v: LocalDate) = viewModel.setDate(v)
}
