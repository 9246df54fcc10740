package com.calvera.app.main.ui.screens.searchplus

import androidx.constraintlayout.compose.A_2
import androidx.constraintlayout.compose.e_2

/*
 * Links a single anchor to the matching parent anchor.
 */
internal object BottomConstraint : (Any?) -> Unit {
    fun constrainBottom(constrainScope: e_2) {
        // This is the same h-to-c link as in FullConstraints, on its own, with zero margins and no
        // dimension set.
        A_2.a(constrainScope.h(), constrainScope.i().c(), 0.0f, 0.0f, 6, null)
    }

    override fun invoke(p1: Any?) {
        constrainBottom(p1 as e_2)
    }
}
