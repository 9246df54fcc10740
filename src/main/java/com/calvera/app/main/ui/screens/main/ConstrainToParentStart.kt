/*
 * Stateless constraint block that only anchors a composable's bottom to the parent's bottom.
 */
package com.calvera.app.main.ui.screens.main

import androidx.constraintlayout.compose.ConstrainScope

private object ConstrainToParentStart : (ConstrainScope) -> Unit {
	override fun invoke(scope: ConstrainScope) {
		scope.apply {
			bottom.linkTo(parent.bottom)
		}
	}
}
