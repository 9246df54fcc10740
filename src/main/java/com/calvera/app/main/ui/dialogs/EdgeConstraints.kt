/*
 * Pins a child to the parent's top-end corner and leaves its size to its content.
 */
package com.calvera.app.main.ui.dialogs

import androidx.constraintlayout.compose.ConstrainScope

private object EdgeConstraints : (ConstrainScope) -> Unit {
    override fun invoke(scope: ConstrainScope) {
        with(scope) {
            end.linkTo(parent.end)
            top.linkTo(parent.top)
        }
    }
}
