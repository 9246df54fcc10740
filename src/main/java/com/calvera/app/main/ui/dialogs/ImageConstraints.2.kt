/*
 * Constraint block that links all four edges to the parent's matching edges, centring the element
 * on both axes within the layout.
 */
package com.calvera.app.main.ui.dialogs

import androidx.constraintlayout.compose.ConstrainScope

internal object ImageConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constraints: ConstrainScope) {
        constraints.start.linkTo(constraints.parent.start)
        constraints.end.linkTo(constraints.parent.end)
        constraints.top.linkTo(constraints.parent.top)
        constraints.bottom.linkTo(constraints.parent.bottom)
    }
}
