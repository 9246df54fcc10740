/*
 * Measure policy for the onboarding page layout. b builds a fresh map on each call and lets
 * measurer.i compute a result m from the constraints, layout direction and constraintSet while it
 * fills that map. It then returns K_2.b with the two values that t_2.g and t_2.f take from m, plus
 * an OnboardingMobileInvokeMeasureLambda that holds the same map. The four intrinsic overrides
 * forward to G_2, passing this policy.
 */
package com.calvera.app.main.ui.dialogs

import androidx.compose.runtime.D0_2
import androidx.compose.ui.layout.G_2
import androidx.compose.ui.layout.H_2
import androidx.compose.ui.layout.J_2
import androidx.compose.ui.layout.K_2
import androidx.compose.ui.layout.L_2
import androidx.compose.ui.layout.Y_2
import androidx.compose.ui.layout.o_2
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import androidx.constraintlayout.compose.v_2
import m0.t_2

@Suppress("unused")
class OnboardingMobileMeasurePolicy(private val contentTracker: D0_2<Unit>, private val measurer: v_2, private val constraintSet: ConstraintSetForInlineDsl, private val optimizationLevel: Int, private val remeasureRequesterState: D0_2<Boolean>) : H_2 {
    override fun b(measureScope: L_2, measurables: List<*>, constraints: Long): J_2 {
        val map = LinkedHashMap<Any, Y_2>()
        // Only the call matters, not its value. contentTracker is written by
        // OnboardingMobileInlinedContent.content and remeasureRequesterState is flipped by
        // OnboardingMobileRemeasureAction, so b reads both objects.
        contentTracker.getValue_2()
        val m = measurer.i(constraints, measureScope.getLayoutDirection(), constraintSet, measurables, map, optimizationLevel)
        remeasureRequesterState.getValue_2()
        return K_2.b(measureScope, t_2.g(m), t_2.f(m), null, OnboardingMobileInvokeMeasureLambda(measurer, measurables, map), 4, null)
    }

    override fun c(intrinsicScope: o_2, measurables: List<*>, height: Int): Int {
        return G_2.b(this, intrinsicScope, measurables, height)
    }

    override fun f(intrinsicScope: o_2, measurables: List<*>, width: Int): Int {
        return G_2.c(this, intrinsicScope, measurables, width)
    }

    override fun h(intrinsicScope: o_2, measurables: List<*>, height: Int): Int {
        return G_2.d(this, intrinsicScope, measurables, height)
    }

    override fun i(intrinsicScope: o_2, measurables: List<*>, width: Int): Int {
        return G_2.a(this, intrinsicScope, measurables, width)
    }
}
