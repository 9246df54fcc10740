/*
 * Cached per measurer in OnboardingMobilePageContent and passed to s_2.d. It casts its argument to
 * x_2 and calls z_2.a with it and the measurer.
 */
package com.calvera.app.main.ui.dialogs

import W5.l_2
import androidx.compose.ui.semantics.x_2
import androidx.constraintlayout.compose.v_2
import androidx.constraintlayout.compose.z_2
import kotlin.jvm.internal.Lambda

@Suppress("unused")
class OnboardingMobileSemanticsLambda(private val measurer: v_2) : Lambda<Unit>(1), l_2 {
    override fun j(o: Any?): Any? {
        applySemantics(o as x_2)
        return Unit
    }

    fun applySemantics(semantics: x_2) {
        z_2.a(semantics, measurer)
    }
}
