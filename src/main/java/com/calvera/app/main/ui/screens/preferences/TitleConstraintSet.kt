/*
 * Stateless constraint lambda that pins a view to the parent's top-start corner at its natural
 * width. A single object is shared by every caller.
 */
package com.calvera.app.main.ui.screens.preferences

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.Dimension

internal object TitleConstraintSet : (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) = with(constrainScope) {
        start.linkTo(parent.start)
        top.linkTo(parent.top)
        width = Dimension.wrapContent
    }
}
