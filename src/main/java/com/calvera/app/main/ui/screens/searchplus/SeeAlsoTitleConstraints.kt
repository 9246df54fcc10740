/*
 * Mirrors SeeAlsoStartConstraints: here j and k take zero-offset members of constrainScope.i(),
 * while h goes with refs.d() and i_2.n(20) to A_2.a; q again receives p_2.a.a().
 */
package com.calvera.app.main.ui.screens.searchplus

import androidx.constraintlayout.compose.A_2
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.f_2
import androidx.constraintlayout.compose.p_2
import androidx.constraintlayout.compose.s_2
import m0.i_2

internal class SeeAlsoTitleConstraints(
    private val refs: f_2
) : (e_2) -> Unit {
    override fun invoke(constrainScope: e_2) {
        A_2.a(constrainScope.j(), constrainScope.i().d(), 0.0f, 0.0f, 6, null)
        s_2.a(constrainScope.k(), constrainScope.i().e(), 0.0f, 0.0f, 6, null)
        A_2.a(constrainScope.h(), refs.d(), i_2.n(20), 0.0f, 4, null)
        constrainScope.q(p_2.a.a())
    }
}
