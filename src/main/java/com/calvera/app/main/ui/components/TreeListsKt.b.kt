/*
 * Stateless singleton, so one instance serves every constrainAs call using it.
 */
package com.calvera.app.main.ui.components

import androidx.constraintlayout.compose.ConstrainScope

internal object TopToParent : (ConstrainScope) -> Unit {
	override fun invoke(constrainAs: ConstrainScope) {
		constrainAs.j().a(constrainAs.i().d())
	}
}
