/*
 * Constraint lambda that places a view below the given title reference and against the parent's
 * end. Its width fills its constraints but never drops below the content's own width.
 */
package com.calvera.app.main.ui.screens.preferences

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension
import androidx.constraintlayout.compose.atLeastWrapContent

internal class SwitchConstraintSet(private val titleRef: ConstrainedLayoutReference) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        top.linkTo(titleRef.bottom)
        end.linkTo(parent.end)
        width = Dimension.fillToConstraints.atLeastWrapContent
    }
}
