/*
 * Stateless singleton that calls s_2.a on scope.k() with target scope.i().e() and zero margins,
 * then passes p_2.a.b() to scope.q.
 */
package com.calvera.app.main.ui.screens.search

import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.p_2
import androidx.constraintlayout.compose.s_2

object ParentLinkLambda : Function1<e_2, Unit> {

	override fun invoke(scope: e_2): Unit {
		s_2.a(scope.k(), scope.i().e(), 0.0f, 0.0f, 6, null)
		scope.q(p_2.a.b())
	}
}
