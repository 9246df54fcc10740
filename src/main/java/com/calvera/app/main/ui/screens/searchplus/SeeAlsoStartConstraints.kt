/*
 * Passes j with refs.c() and offset i_2.n(20) to A_2.a, and k and h with members of
 * constrainScope.i() and zero offsets to s_2.a and A_2.a, then gives q the value p_2.a.a().
 */
package com.calvera.app.main.ui.screens.searchplus

import androidx.constraintlayout.compose.A_2
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.f_2
import androidx.constraintlayout.compose.p_2
import androidx.constraintlayout.compose.s_2
import m0.i_2

internal class SeeAlsoStartConstraints(
    private val refs: f_2
) : (e_2) -> Unit {
    override fun invoke(constrainScope: e_2) {
        A_2.a(constrainScope.j(), refs.c(), i_2.n(20), 0.0f, 4, null)
        s_2.a(constrainScope.k(), constrainScope.i().e(), 0.0f, 0.0f, 6, null)
        A_2.a(constrainScope.h(), constrainScope.i().c(), 0.0f, 0.0f, 6, null)
        constrainScope.q(p_2.a.a())
    }
}
