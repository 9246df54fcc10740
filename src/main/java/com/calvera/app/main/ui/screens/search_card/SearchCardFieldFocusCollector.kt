package com.calvera.app.main.ui.screens.search_card

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

// Raises the field's state flag once a press is released.
class SearchCardFieldFocusCollector(private val focusState: MutableState<Boolean>): FlowCollector<Interaction> {
    /**
     * Only PressInteraction.Release acts here, so this collector sets the flag true and
     * never resets it.
     */
    override suspend fun emit(value: Interaction) {
        if (value is PressInteraction.Release) {
            focusState.value = true
        }
    }
}
