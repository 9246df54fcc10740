/*
 * Function object over e_2 that applies a fixed sequence of calls to the receiver, using the
 * anchor supplied at construction.
 */
package com.calvera.app.main.ui.screens.refine

import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.f_2
import androidx.constraintlayout.compose.p_2
import androidx.constraintlayout.compose.s_2

class ConstrainAnchored(private val anchor: f_2) : (e_2) -> Unit {
    override fun invoke(constrainAs: e_2) {
        constrainAnchored(constrainAs)
    }

    private fun constrainAnchored(constrainAs: e_2) {
        // Only this first call uses anchor; the second call pairs the receiver's own f() with its
        // i().b().
        s_2.a(constrainAs.k(), anchor.b(), 0.0f, 0.0f, 6, null)
        s_2.a(constrainAs.f(), constrainAs.i().b(), 0.0f, 0.0f, 6, null)
        constrainAs.q(p_2.a.b())
        constrainAs.p(p_2.a.a())
    }
}
