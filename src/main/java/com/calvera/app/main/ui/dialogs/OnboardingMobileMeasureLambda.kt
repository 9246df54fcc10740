/*
 * Same body as OnboardingMobileInvokeMeasureLambda: j casts its argument to Y_2.a_2, throwing
 * ClassCastException otherwise, and calls measurer.h with the stored measurables and placeableMap.
 */
package com.calvera.app.main.ui.dialogs

import W5.l_2
import androidx.compose.ui.layout.Y_2
import androidx.constraintlayout.compose.v_2
import kotlin.jvm.internal.Lambda

@Suppress("unused")
class OnboardingMobileMeasureLambda(private val measurer: v_2, private val measurables: List<*>, private val placeableMap: Map<Any, Y_2>) : Lambda<Unit>(1), l_2 {
    override fun j(o: Any?): Any? {
        measure(o as Y_2.a_2)
        return Unit
    }

    fun measure(result: Y_2.a_2) {
        measurer.h(result, measurables, placeableMap)
    }
}
