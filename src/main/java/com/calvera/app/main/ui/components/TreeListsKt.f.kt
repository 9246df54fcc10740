/*
 * Captures an f_2; invoke pairs h() with its d(), pairs k() and f() with the scope's i() results,
 * then hands 20.dp wrapped by p_2.a.d to q and p_2.a.a() to p.
 */
package com.calvera.app.main.ui.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.f_2
import androidx.constraintlayout.compose.p_2

internal class AboveReference(private val constraintSet: f_2) : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.h().a(constraintSet.d())
    constrainAs.k().a(constrainAs.i().e())
    constrainAs.f().a(constrainAs.i().b())
    constrainAs.q(p_2.a.d(20.dp))
    constrainAs.p(p_2.a.a())
  }
}
