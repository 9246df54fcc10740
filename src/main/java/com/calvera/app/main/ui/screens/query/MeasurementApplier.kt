/*
 * Placement step of a constraint layout. It calls the measurer's performLayout with the
 * measurables and placeableMap. The placeables must already be measured into that map before this
 * lambda runs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.calvera.app.main.ui.screens.query

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer

// Places the measured children of the constraint layout.
private class MeasurementApplier(
    private val measurer: Measurer,
    private val measurables: List<Measurable>,
    private val placeableMap: MutableMap<Measurable, Placeable>
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(placementScope: Placeable.PlacementScope) {
        with(measurer) {
            placementScope.performLayout(measurables, placeableMap)
        }
    }
}
