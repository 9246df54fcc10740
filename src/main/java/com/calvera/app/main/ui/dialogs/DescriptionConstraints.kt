/*
 * Supplies a constraint block that aligns an element with the parent's start edge and chains it
 * vertically after another layout reference.
 */
package com.calvera.app.main.ui.dialogs

import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// Places the description right below the given title.
internal class DescriptionConstraints(
    private val title: ConstrainedLayoutReference
) : (ConstrainScope) -> Unit {
    override fun invoke(constraints: ConstrainScope) {
        constraints.start.linkTo(constraints.parent.start)
        // The title reference must belong to the same ConstraintLayout for this link to resolve.
        constraints.top.linkTo(title.bottom)
    }
}
