/*
 * Centers a child horizontally along the parent's bottom; with start and end linked and no width
 * rule, it keeps its content width.
 */
package com.calvera.app.main.ui.dialogs

import androidx.constraintlayout.compose.ConstrainScope

private object ExtendedConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }
    }
}
