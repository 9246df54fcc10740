/*
 * Anchors a child to the parent's bottom-end corner and leaves its size to its content.
 */
package com.calvera.app.main.ui.dialogs

import androidx.constraintlayout.compose.ConstrainScope

private object TopStartConstraints : (ConstrainScope) -> Unit {
    override operator fun invoke(scope: ConstrainScope) {
        with(scope) {
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
        }
    }
}
