/*
 * Constraint block that puts a strip directly above a reference, stretched across the parent's
 * full width.
 */
package com.calvera.app.main.ui.screens.main

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class ConstrainToParentEnd(private val reference: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
	override fun invoke(scope: ConstrainScope) {
		scope.apply {
			bottom.linkTo(reference.top)
			start.linkTo(parent.start)
			end.linkTo(parent.end)
			// The height is a fixed 20 dp, while the width fills the gap between the parent's
			// start and end links.
			height = Dimension.value(20.dp)
			width = Dimension.fillToConstraints
		}
	}
}
