/*
 * Constraint block keyed on one reference. It links k() to topReference.b() and h() to i().c(),
 * then passes p_2.a.a() through ConstraintLayoutKt.d before calling q(). Unlike
 * RelatedConstraints, it uses c() and wraps the value.
 */
package com.calvera.app.main.ui.screens.preferences

import androidx.constraintlayout.compose.A_2
import androidx.constraintlayout.compose.ConstraintLayoutKt
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.f_2
import androidx.constraintlayout.compose.p_2
import androidx.constraintlayout.compose.s_2

internal class SwitchConstraints(
   private val topReference: f_2,
) : (e_2) -> Unit {
   override fun invoke(constraint: e_2) {
      s_2.a(constraint.k(), topReference.b(), 0.0f, 0.0f, 6, null)
      A_2.a(constraint.h(), constraint.i().c(), 0.0f, 0.0f, 6, null)
      constraint.q(
         ConstraintLayoutKt.d(
            p_2.a.a(),
         ),
      )
   }
}
