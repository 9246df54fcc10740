/*
 * Forwards a placement scope to measurer.h together with the measurables list and placeable map
 * captured at construction, adding no logic.
 */
package com.calvera.app.main.ui.screens.searchplus

import androidx.compose.ui.layout.Y_2
import androidx.constraintlayout.compose.v_2

class SearchTextFieldLayoutLambda(
    private val measurer: v_2,
    private val measurables: List<*>,
    private val placeableMap: MutableMap<Any, Y_2>
) : (Y_2.a_2) -> Unit {
    override fun invoke(placementScope: Y_2.a_2) {
        measurer.h(placementScope, measurables, placeableMap)
    }
}
