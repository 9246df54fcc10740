/*
 * After measurement has produced a Placeable for each Measurable, invoking this block with a
 * placement scope hands positioning over to the Measurer.
 */
package com.calvera.app.main.ui.dialogs

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

// Places the already measured children of the constraint layout.
internal class ConstraintLayoutMeasureBlock(
    private val measurer: Measurer,
    private val measurables: List<Measurable>,
    private val placeableMap: Map<Measurable, Placeable>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        // This has to run in a layout's placement phase, since a PlacementScope is only valid
        // there.
        measurer.performLayout(scope, measurables, placeableMap)
    }
}
