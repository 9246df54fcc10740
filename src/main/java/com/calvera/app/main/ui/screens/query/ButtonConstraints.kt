/*
 * Places a button between a reference element's end and the parent's end, pinned to the parent's
 * top and bottom.
 */
package com.calvera.app.main.ui.screens.query

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

private class ButtonConstraints(private val ref: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.apply {
            top.linkTo(parent.top)
            start.linkTo(ref.end)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }
    }
}
