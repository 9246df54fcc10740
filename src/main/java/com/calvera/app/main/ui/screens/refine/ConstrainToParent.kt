/*
 * Stateless singleton over e_2: unlike the anchored variants it takes no constructor argument, so
 * the s_2.a call draws both its arguments from the receiver alone.
 */
package com.calvera.app.main.ui.screens.refine

import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.p_2
import androidx.constraintlayout.compose.s_2

object ConstrainToParent : (e_2) -> Unit {
    override fun invoke(constrainAs: e_2) {
        constrainToParent(constrainAs)
    }

    private fun constrainToParent(constrainAs: e_2) {
        s_2.a(constrainAs.k(), constrainAs.i().e(), 0.0f, 0.0f, 6, null)
        constrainAs.q(p_2.a.b())
    }
}
