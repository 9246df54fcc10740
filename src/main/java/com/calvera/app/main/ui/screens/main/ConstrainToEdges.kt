/*
 * Constraint block that pins a composable under a reference and to the parent's bottom, start and
 * end, so it takes up the space left below.
 */
package com.calvera.app.main.ui.screens.main

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class ConstrainToEdges(private val reference: ConstrainedLayoutReference) :
	(ConstrainScope) -> Unit {
	override fun invoke(scope: ConstrainScope) {
		scope.apply {
			top.linkTo(reference.bottom)
			bottom.linkTo(parent.bottom)
			start.linkTo(parent.start)
			end.linkTo(parent.end)

			// The height stretches from the reference's bottom down to the parent's bottom.
			height = Dimension.fillToConstraints
		}
	}
}
