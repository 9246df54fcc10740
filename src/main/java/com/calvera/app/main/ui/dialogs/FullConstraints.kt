/*
 * Links a child to all four parent edges; across the width it stays centered at its content width.
 */
package com.calvera.app.main.ui.dialogs

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

private object FullConstraints : (ConstrainScope) -> Unit {
    override operator fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            top.linkTo(parent.top)
            bottom.linkTo(parent.bottom)
            // Only the height fills the constraints, so the child stretches from top to bottom
            // while its width still wraps its content.
            height = Dimension.fillToConstraints
        }
    }
}
