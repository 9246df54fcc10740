package com.calvera.app.main.ui.screens.searchplus

import androidx.constraintlayout.compose.A_2
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.f_2
import androidx.constraintlayout.compose.p_2
import androidx.constraintlayout.compose.s_2
import m0.i_2

/*
 * Links to the given reference and to the parent's horizontal anchors, then sets a fixed 20 dp dimension and a second dimension.
 */
internal class OffsetConstraints(
    private val anchor: f_2
) : (Any?) -> Unit {
    fun constrainWithOffsets(constrainScope: e_2) {
        // Unlike the other constraint objects, h links to the passed anchor's d() rather than to a
        // parent anchor.
        A_2.a(constrainScope.h(), anchor.d(), 0.0f, 0.0f, 6, null)
        s_2.a(constrainScope.k(), constrainScope.i().e(), 0.0f, 0.0f, 6, null)
        s_2.a(constrainScope.f(), constrainScope.i().b(), 0.0f, 0.0f, 6, null)
        val dimension = p_2.a
        // The 20 dp value goes to q and p_2.a.a() goes to p. The other objects pass p_2.a.a() to q
        // instead.
        constrainScope.q(dimension.d(i_2.n(20f)))
        constrainScope.p(dimension.a())
    }

    override fun invoke(p1: Any?) {
        constrainWithOffsets(p1 as e_2)
    }
}
