/*
 * Constraint lambda that puts the subtitle directly under the title, spanning from the parent's
 * start to the switch's start. fillToConstraints sets its width to that gap, so long text wraps
 * rather than running under the switch.
 */
package com.calvera.app.main.ui.screens.preferences

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

internal class SubtitleConstraintSet(
    private val titleRef: ConstrainedLayoutReference,
    private val switchRef: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        top.linkTo(titleRef.bottom)
        start.linkTo(parent.start)
        end.linkTo(switchRef.start)
        width = Dimension.fillToConstraints
    }
}
