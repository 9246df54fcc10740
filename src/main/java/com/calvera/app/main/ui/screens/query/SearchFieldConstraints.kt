/*
 * Places the search field between the parent's start and a reference's start.
 */
package com.calvera.app.main.ui.screens.query

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.Dimension

private class SearchFieldConstraints(private val ref: ConstrainedLayoutReference) :
    (ConstrainScope) -> Unit {
    override fun invoke(constrainScope: ConstrainScope) {
        constrainScope.apply {
            start.linkTo(parent.start)
            end.linkTo(ref.start)
            // wrapContent keeps the content's own width, so the links position the field rather
            // than stretch it.
            width = Dimension.wrapContent
        }
    }

}
