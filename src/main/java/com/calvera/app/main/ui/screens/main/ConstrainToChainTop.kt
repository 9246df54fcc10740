/*
 * Supplies a reusable constraint block that puts a composable directly under a given reference.
 */
package com.calvera.app.main.ui.screens.main

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class ConstrainToChainTop(private val reference: ConstrainedLayoutReference) :
	(ConstrainScope) -> Unit {
	override fun invoke(scope: ConstrainScope) {
		scope.apply {
			// Only the top edge is linked here, and the height then follows the constraints.
			top.linkTo(reference.bottom)
			height = Dimension.fillToConstraints
		}
	}
}
