/*
 * Stateless constraint block that only anchors a composable's top to the parent's top.
 */
package com.calvera.app.main.ui.screens.main

import androidx.constraintlayout.compose.ConstrainScope

private object ConstrainToParentTop: (ConstrainScope) -> Unit {
	override fun invoke(scope: ConstrainScope) {
		scope.apply {
			top.linkTo(parent.top)
		}
	}
}
