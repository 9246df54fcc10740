/*
 * Captures one reference; each call passes reference.b() to scope.a, then applies A_2.a to
 * scope.h() against scope.i().c() with zero margins.
 */
package com.calvera.app.main.ui.screens.search

import androidx.constraintlayout.compose.A_2
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.f_2

class ReferenceTopLinkLambda(
	private val reference: f_2,
) : Function1<e_2, Unit> {

	override fun invoke(scope: e_2): Unit {
		scope.a(reference.b())
		A_2.a(scope.h(), scope.i().c(), 0.0f, 0.0f, 6, null)
	}
}
