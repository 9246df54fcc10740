/*
 * Constraint block that pins an element to the parent's top-start corner, where the description
 * then anchors beneath it.
 */
package com.calvera.app.main.ui.dialogs

import androidx.constraintlayout.compose.ConstrainScope

internal object TitleConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constraints: ConstrainScope) {
        constraints.start.linkTo(constraints.parent.start)
        constraints.top.linkTo(constraints.parent.top)
    }
}
