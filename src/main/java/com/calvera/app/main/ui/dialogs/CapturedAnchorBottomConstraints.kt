/*
 * Places a child directly above a captured anchor, spanning the parent horizontally; as a
 * (ConstrainScope) -> Unit it can serve as a constrainAs block.
 */
package com.calvera.app.main.ui.dialogs

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class CapturedAnchorBottomConstraints(private val anchor: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override operator fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            end.linkTo(parent.end)
            bottom.linkTo(anchor.top)
            // fillToConstraints makes the width follow the start and end links rather than the
            // content, so the child spans the parent's full width.
            width = Dimension.fillToConstraints
        }
    }
}
