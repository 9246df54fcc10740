/*
 * A single ConstrainScope callback with no state of its own. Both of its calls take their second
 * argument from scope.i().
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs

import androidx.constraintlayout.compose.A_2
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.s_2

internal object StartTopConstraints : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        s_2.a(scope.k(), scope.i().e())
        A_2.a(scope.j(), scope.i().d())
    }
}
