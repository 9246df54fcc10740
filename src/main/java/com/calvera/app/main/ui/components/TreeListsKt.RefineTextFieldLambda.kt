/*
 * Holds a measurer, a list of measurables and their placeable map; invoking it with a placement
 * scope forwards all three, unchanged and in that order, to the measurer's h.
 */
package com.calvera.app.main.ui.components

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.constraintlayout.compose.Measurer
import kotlin.jvm.internal.Lambda

// Lays out the measured children of the constraint layout
class RefineTextFieldLambda(
	private val `$measurer`: Measurer,
	private val `$measurables`: List<Measurable>,
	private val `$placeableMap`: Map<Measurable, Placeable>
) : Lambda<Unit>(1), (Placeable.PlacementScope) -> Unit {
	override fun invoke(scope: Placeable.PlacementScope) {
		`$measurer`.h(scope, `$measurables`, `$placeableMap`)
	}
}
