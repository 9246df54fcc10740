/*
 * Unlike the start and title constraints, this needs no refs: j, k and h each pair with a member
 * of constrainScope.i() at zero offsets, and q receives p_2.a.d applied to i_2.n(45).
 */
package com.calvera.app.main.ui.screens.searchplus

import androidx.constraintlayout.compose.A_2
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.p_2
import androidx.constraintlayout.compose.s_2
import m0.i_2

internal object SeeAlsoEndConstraints : (e_2) -> Unit {
    override fun invoke(constrainScope: e_2) {
        A_2.a(constrainScope.j(), constrainScope.i().d(), 0.0f, 0.0f, 6, null)
        s_2.a(constrainScope.k(), constrainScope.i().e(), 0.0f, 0.0f, 6, null)
        A_2.a(constrainScope.h(), constrainScope.i().c(), 0.0f, 0.0f, 6, null)
        constrainScope.q(p_2.a.d(i_2.n(45)))
    }
}
