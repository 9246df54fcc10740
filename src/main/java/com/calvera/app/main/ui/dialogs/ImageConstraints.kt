/*
 * Follows the same three-call pattern as the title and description rules, but its k() anchor is
 * constrainScope.i().e(), so it depends on no sibling reference and a single shared object is
 * enough.
 */
package com.calvera.app.main.ui.dialogs

import W5.l_2
import androidx.constraintlayout.compose.A_2
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.s_2

@Suppress("unused")
internal object ImageConstraints : l_2 {
    fun applyConstraints(constrainScope: e_2) {
        s_2.a(constrainScope.k(), constrainScope.i().e(), 0.0f, 0.0f, 6, null)
        A_2.a(constrainScope.j(), constrainScope.i().d(), 0.0f, 0.0f, 6, null)
        A_2.a(constrainScope.h(), constrainScope.i().c(), 0.0f, 0.0f, 6, null)
        constrainScope.q(androidx.constraintlayout.compose.p_2.a.a())
    }

    override fun j(o: Any?): Any? {
        applyConstraints(o as e_2)
        return Unit
    }
}
