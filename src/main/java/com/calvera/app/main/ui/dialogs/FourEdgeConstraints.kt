/*
 * Links all four edges of a child to the parent, which centers it on both axes while it keeps its
 * content size.
 */
package com.calvera.app.main.ui.dialogs

import androidx.constraintlayout.compose.ConstrainScope

private object FourEdgeConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
        }
    }
}
