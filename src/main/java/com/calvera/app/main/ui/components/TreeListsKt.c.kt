/*
 * Captures an f_2 at construction; each invoke pairs j() with its c(), pairs k() and f() with the
 * scope's own i() results, then passes p_2.a.a() to q.
 */
package com.calvera.app.main.ui.components

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.f_2
import androidx.constraintlayout.compose.p_2

internal class BelowReference(private val constraintSet: f_2) : (ConstrainScope) -> Unit {
  override fun invoke(constrainAs: ConstrainScope) {
    constrainAs.j().a(constraintSet.c())
    constrainAs.k().a(constrainAs.i().e())
    constrainAs.f().a(constrainAs.i().b())
    constrainAs.q(p_2.a.a())
  }
}
