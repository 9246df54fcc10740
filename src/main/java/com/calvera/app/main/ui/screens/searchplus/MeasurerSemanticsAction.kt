/*
 * Passes its semantics receiver and the captured measurer to z_2.a. invoke casts the argument to
 * x_2, so any other type throws ClassCastException.
 */
package com.calvera.app.main.ui.screens.searchplus

import androidx.compose.ui.semantics.x_2
import androidx.constraintlayout.compose.v_2
import androidx.constraintlayout.compose.z_2

/*
 * Attaches the layout measurer to the semantics receiver.
 */
class MeasurerSemanticsAction(
    private val measurer: v_2
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        applyMeasurer(p1 as x_2)
    }

    fun applyMeasurer(semantics: x_2) {
        z_2.a(semantics, measurer)
    }
}
