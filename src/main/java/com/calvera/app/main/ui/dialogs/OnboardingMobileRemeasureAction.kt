/*
 * Invoked from OnboardingMobileInlinedContent through b0_2.i when scope.c() changes. Each call
 * inverts remeasureRequesterState (false becomes true, then false again on the next call) and
 * calls constraintSet.j(true). OnboardingMobileMeasurePolicy.b reads that flag.
 */
package com.calvera.app.main.ui.dialogs

import W5.a_2
import androidx.compose.runtime.D0_2
import androidx.constraintlayout.compose.ConstraintSetForInlineDsl
import kotlin.jvm.internal.Lambda

@Suppress("unused")
class OnboardingMobileRemeasureAction(private val remeasureRequesterState: D0_2<Boolean>, private val constraintSet: ConstraintSetForInlineDsl) : Lambda<Unit>(0), a_2 {
    fun toggleRemeasure() {
        remeasureRequesterState.setValue(!remeasureRequesterState.getValue_2())
        constraintSet.j(true)
    }

    override fun d(): Any? {
        toggleRemeasure()
        return Unit
    }
}
