/*
 * Captures one reference and, on each call, applies s_2.a to scope.k() against reference.b() and
 * to scope.f() against scope.i().b(), both with zero margins. It then passes p_2.a.b() to scope.q
 * and p_2.a.a() to scope.p.
 */
package com.calvera.app.main.ui.screens.search

import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.f_2
import androidx.constraintlayout.compose.p_2
import androidx.constraintlayout.compose.s_2

class ReferenceBottomLinkLambda(
	private val reference: f_2,
) : Function1<e_2, Unit> {

	override fun invoke(scope: e_2): Unit {
		s_2.a(scope.k(), reference.b(), 0.0f, 0.0f, 6, null)
		s_2.a(scope.f(), scope.i().b(), 0.0f, 0.0f, 6, null)
		with(p_2.a) {
			scope.q(b())
			scope.p(a())
		}
	}
}
