/*
 * Built by SeeAlsoMeasurePolicy with the map of its measure pass, then forwards the placement
 * scope, measurables and that map to measurer.h.
 */
package com.calvera.app.main.ui.screens.searchplus

import androidx.compose.ui.layout.Y_2
import androidx.constraintlayout.compose.v_2

class SeeAlsoMeasureLambda(
    private val measurer: v_2,
    private val measurables: List<*>,
    private val placeableMap: MutableMap<Any, Y_2>
) : (Y_2.a_2) -> Unit {
    override fun invoke(placementScope: Y_2.a_2) {
        measurer.h(placementScope, measurables, placeableMap)
    }
}
