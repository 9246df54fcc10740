/*
 * Stateless singleton that makes four pairings from the scope's own i() results, then passes
 * p_2.a.a() to q, reading no outside reference.
 */
package com.calvera.app.main.ui.components

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.p_2

internal object MatchParent : (ConstrainScope) -> Unit {
	override fun invoke(constrainAs: ConstrainScope) {
		constrainAs.j().a(constrainAs.i().d())
		constrainAs.k().a(constrainAs.i().e())
		constrainAs.f().a(constrainAs.i().b())
		constrainAs.h().a(constrainAs.i().c())
		constrainAs.q(p_2.a.a())
	}
}
