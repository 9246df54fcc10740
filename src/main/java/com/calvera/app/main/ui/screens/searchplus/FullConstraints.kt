/*
 * Constrains an element's four anchors to four anchors of the parent scope i() with zero margins,
 * then sets its dimension from p_2.a.a(). invoke only casts its argument to e_2, so any other type
 * throws ClassCastException.
 */
package com.calvera.app.main.ui.screens.searchplus

import androidx.constraintlayout.compose.A_2
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.p_2
import androidx.constraintlayout.compose.s_2

/*
 * Links all four anchors to the parent and applies a dimension.
 */
internal object FullConstraints : (Any?) -> Unit {
    fun constrainAllSides(constrainScope: e_2) {
        A_2.a(constrainScope.j(), constrainScope.i().d(), 0.0f, 0.0f, 6, null)
        s_2.a(constrainScope.k(), constrainScope.i().e(), 0.0f, 0.0f, 6, null)
        s_2.a(constrainScope.f(), constrainScope.i().b(), 0.0f, 0.0f, 6, null)
        A_2.a(constrainScope.h(), constrainScope.i().c(), 0.0f, 0.0f, 6, null)
        constrainScope.q(p_2.a.a())
    }

    override fun invoke(p1: Any?) {
        constrainAllSides(p1 as e_2)
    }
}
