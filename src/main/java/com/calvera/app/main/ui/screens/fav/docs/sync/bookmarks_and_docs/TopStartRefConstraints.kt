/*
 * A ConstrainScope callback that keeps one f_2 value. Unlike TopStartConstraints, both calls take
 * their second argument from it, refs.d() and refs.b(), rather than from scope.i().
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs

import androidx.constraintlayout.compose.A_2
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.f_2
import androidx.constraintlayout.compose.s_2

internal class TopStartRefConstraints(
    private val refs: f_2
) : (ConstrainScope) -> Unit {

    override fun invoke(scope: ConstrainScope) {
        A_2.a(scope.j(), refs.d())
        s_2.a(scope.k(), refs.b())
    }
}
