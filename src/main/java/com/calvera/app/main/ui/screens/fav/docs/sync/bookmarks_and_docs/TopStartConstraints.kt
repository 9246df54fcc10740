/*
 * A ConstrainScope callback that keeps one f_2 value. The scope.j() call takes refs.c(), while the
 * scope.k() call still reads from scope.i().
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs

import androidx.constraintlayout.compose.A_2
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.f_2
import androidx.constraintlayout.compose.s_2

internal class TopStartConstraints(
    private val refs: f_2
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        A_2.a(scope.j(), refs.c())
        s_2.a(scope.k(), scope.i().e())
    }
}
