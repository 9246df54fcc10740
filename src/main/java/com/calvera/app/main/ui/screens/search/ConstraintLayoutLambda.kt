/*
 * Holds a measurer, a measurables list and a placeable map from construction, and on each
 * invocation hands the received scope plus those two collections to measurer.h, keeping no other
 * state.
 */
package com.calvera.app.main.ui.screens.search

import androidx.compose.ui.layout.Y_2
import androidx.constraintlayout.compose.v_2

class ConstraintLayoutLambda(
	private val measurer: v_2,
	private val measurables: List<*>,
	private val placeableMap: Map<*, *>,
) : Function1<Y_2.a_2, Unit> {

	override fun invoke(scope: Y_2.a_2): Unit {
		measurer.h(scope, measurables, placeableMap)
	}
}
