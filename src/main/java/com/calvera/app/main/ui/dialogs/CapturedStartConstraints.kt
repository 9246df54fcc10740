/*
 * Pins a child to the parent's end edge and lines its top up with the captured anchor's top,
 * keeping the child's own content size.
 */
package com.calvera.app.main.ui.dialogs

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class CapturedStartConstraints(private val anchor: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override operator fun invoke(scope: ConstrainScope) {
        with(scope) {
            end.linkTo(parent.end)
            top.linkTo(anchor.top)
        }
    }
}
