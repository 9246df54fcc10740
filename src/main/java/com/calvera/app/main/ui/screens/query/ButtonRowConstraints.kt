/*
 * Pins an element to the parent's bottom edge and centres it horizontally by linking its start and
 * end to the parent.
 */
package com.calvera.app.main.ui.screens.query

import androidx.constraintlayout.compose.ConstrainScope

private object ButtonRowConstraints : (ConstrainScope) -> Unit {
    override fun invoke(constraintScope: ConstrainScope) {
        constraintScope.apply {
            bottom.linkTo(parent.bottom)
            start.linkTo(parent.start)
            end.linkTo(parent.end)
        }
    }
}
