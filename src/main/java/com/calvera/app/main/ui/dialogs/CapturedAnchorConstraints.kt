/*
 * Puts the child's bottom edge on the anchor's top and stretches it between the parent's start and
 * end, so it sits flush above the anchor at full width.
 */
package com.calvera.app.main.ui.dialogs

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class CapturedAnchorConstraints(private val anchor: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override operator fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(anchor.top)
            width = Dimension.fillToConstraints
        }
    }
}
