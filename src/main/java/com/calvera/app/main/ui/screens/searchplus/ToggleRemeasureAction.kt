package com.calvera.app.main.ui.screens.searchplus

import androidx.compose.runtime.D0_2
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl

/*
 * Flips the remeasure request flag and marks the constraint set as dirty.
 */
class ToggleRemeasureAction(
    private val remeasureRequesterState: D0_2,
    private val constraintSet: ConstraintSetForInlineDsl
) : () -> Unit {
    override fun invoke() {
        // The state must hold a Boolean; any other value makes the cast throw before the
        // constraint set is touched.
        remeasureRequesterState.setValue(!(remeasureRequesterState.getValue_2() as Boolean))
        constraintSet.j(true)
    }
}
