/*
 * Measures the see-also layout through one measurer: each pass creates an empty placeable map,
 * passes it to measurer.i with the constraints, layout direction, constraint set and optimization
 * level, and returns a result whose placement lambda hands the same map and measurables to
 * measurer.h.
 */
package com.calvera.app.main.ui.screens.searchplus

import androidx.compose.runtime.D0_2
import androidx.compose.ui.layout.H_2
import androidx.compose.ui.layout.J_2
import androidx.compose.ui.layout.K_2
import androidx.compose.ui.layout.L_2
import androidx.compose.ui.layout.Y_2
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.v_2
import m0.t_2

class SeeAlsoMeasurePolicy(
    private val preMeasureState: D0_2,
    private val measurer: v_2,
    private val constraintSet: ConstraintSetForInlineDsl,
    private val optimizationLevel: Int,
    private val postMeasureState: D0_2
) : H_2 {
    override fun b(
        measureScope: L_2,
        measurables: List<*>,
        constraints: Long
    ): J_2 {
        // A new map per measure pass, so placeables from earlier passes are not carried over.
        val placeableMap: MutableMap<Any, Y_2> = mutableMapOf()
        // Read before measurer.i runs; postMeasureState is read after it, so the two reads bracket
        // the measurement.
        preMeasureState.getValue_2()
        // Packed layout size returned by the measurer
        val layoutSize: Long = measurer.i(
            constraints,
            measureScope.layoutDirection,
            constraintSet,
            measurables,
            placeableMap,
            optimizationLevel
        )
        postMeasureState.getValue_2()
        // The SeeAlsoMeasureLambda shares this pass's placeableMap instance, so the map given to i
        // is the one that h later receives.
        return K_2.b(
            measureScope,
            t_2.g(layoutSize),
            t_2.f(layoutSize),
            null,
            SeeAlsoMeasureLambda(
                measurer = measurer,
                measurables = measurables,
                placeableMap = placeableMap
            ),
            4,
            null
        )
    }
}
