package com.calvera.app.main.ui.screens.search_card

import androidx.compose.foundation.interaction.h_2
import androidx.compose.foundation.interaction.m_2
import androidx.compose.runtime.D0_2
import kotlinx.coroutines.flow.FlowCollector

// Raises the field's state flag once an interaction of type m_2.c_2 arrives.
class SearchCardFieldFocusCollector(private val focusState: D0_2<Boolean>): FlowCollector<h_2> {
    /**
     * Only an interaction of type m_2.c_2 acts here, so this collector sets the flag true and
     * never resets it.
     */
    override suspend fun emit(value: h_2) {
        if (value is m_2.c_2) {
            setFocusState(focusState, true)
        }
    }
}
