/*
 * Pins a child to the parent's bottom-start corner and keeps its content size.
 */
package com.calvera.app.main.ui.dialogs

import androidx.constraintlayout.compose.ConstrainScope

private object TopEndConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            start.linkTo(parent.start)
            bottom.linkTo(parent.bottom)
        }
    }
}
