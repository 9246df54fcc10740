package com.calvera.app.main.ui.screens.searchplus

import androidx.constraintlayout.compose.A_2
import androidx.constraintlayout.compose.e_2
import androidx.constraintlayout.compose.p_2

/*
 * Links the start anchor to the parent and applies a dimension.
 */
internal object ParentStartConstraints : (Any?) -> Unit {
    fun constrainToCenter(constrainScope: e_2) {
        // Only one anchor is linked, j() to the parent's d(), with zero margins. The other three
        // sides stay free.
        A_2.a(constrainScope.j(), constrainScope.i().d(), 0.0f, 0.0f, 6, null)
        constrainScope.q(p_2.a.a())
    }

    override fun invoke(p1: Any?) {
        constrainToCenter(p1 as e_2)
    }
}
