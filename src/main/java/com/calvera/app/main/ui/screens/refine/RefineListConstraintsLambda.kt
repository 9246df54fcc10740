/*
 * Wraps one v_2.h call as a function over Y_2.a_2, forwarding the scope with the measurables and
 * placeableMap captured at construction.
 */
package com.calvera.app.main.ui.screens.refine

import androidx.compose.ui.layout.Y_2
import androidx.constraintlayout.compose.v_2

class RefineListConstraintsLambda(
    private val measurer: v_2,
    private val measurables: List<*>,
    private val placeableMap: Map<*, *>
) : (Y_2.a_2) -> Unit {
    override fun invoke(scope: Y_2.a_2) {
        measurer.h(scope, measurables, placeableMap)
    }
}
