/*
 * Holds no state, so one shared object serves every use. Each invocation makes one A_2.a link
 * against i().d() and one q() call with p_2.a.b().
 */
package com.calvera.app.main.ui.screens.preferences

import androidx.constraintlayout.compose.A_2
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.p_2

internal object ParentCenterConstraints : (e_2) -> Unit {
   override fun invoke(providingConstraint: e_2) {
      A_2.a(providingConstraint.j(), providingConstraint.i().d(), 0.0f, 0.0f, 6, null)
      providingConstraint.q(p_2.a.b())
   }
}
