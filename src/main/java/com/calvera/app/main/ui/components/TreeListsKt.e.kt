/*
 * Stateless singleton; its single call pairs h() with the scope's i().c().
 */
package com.calvera.app.main.ui.components

import androidx.constraintlayout.compose.ConstrainScope

internal object BottomToParent : (ConstrainScope) -> Unit {
	override fun invoke(constrainAs: ConstrainScope) {
		constrainAs.h().a(constrainAs.i().c())
	}
}
