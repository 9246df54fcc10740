/*
 * Function object over e_2 that passes anchor.b() to the receiver's a() and then makes one A_2.a
 * call using the receiver's h() and i().c().
 */
package com.calvera.app.main.ui.screens.refine

import androidx.constraintlayout.compose.A_2
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.f_2

class ConstrainEdge(private val anchor: f_2) : (e_2) -> Unit {
    override fun invoke(constrainAs: e_2) {
        constrainToEdge(constrainAs)
    }

    private fun constrainToEdge(constrainAs: e_2) {
        constrainAs.a(anchor.b())
        A_2.a(constrainAs.h(), constrainAs.i().c(), 0.0f, 0.0f, 6, null)
    }
}
