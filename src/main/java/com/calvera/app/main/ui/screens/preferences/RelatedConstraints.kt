/*
 * Constraint block that links an item to two other references. It ties k() to topReference.b(),
 * j() to i().d() and h() to endReference.d(), then calls q(p_2.a.a()). Each link passes 0.0f in
 * both float slots.
 */
package com.calvera.app.main.ui.screens.preferences

import androidx.constraintlayout.compose.A_2
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.f_2
import androidx.constraintlayout.compose.p_2
import androidx.constraintlayout.compose.s_2

internal class RelatedConstraints(
   private val topReference: f_2,
   private val endReference: f_2,
) : (e_2) -> Unit {
   override fun invoke(providingConstraint: e_2) {
      s_2.a(providingConstraint.k(), topReference.b(), 0.0f, 0.0f, 6, null)
      A_2.a(providingConstraint.j(), providingConstraint.i().d(), 0.0f, 0.0f, 6, null)
      A_2.a(providingConstraint.h(), endReference.d(), 0.0f, 0.0f, 6, null)
      providingConstraint.q(p_2.a.a())
   }
}
