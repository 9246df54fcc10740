/*
 * Stateless singleton p_2 whose invoke passes IconKt.a a d_2.c resource, the Russian text 'Удалить
 * объекты' ('Delete objects'), p0_2.b.f() and flags 3120 and 4; p unboxes its arguments and
 * forwards them.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs;

import I5.u_2;

import W5.p_2;

import a0.d_2;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.m_2;
import androidx.compose.runtime.w_2;
import androidx.compose.ui.graphics.p0_2;

final class DeleteIconLambda implements p_2 {
    public static final DeleteIconLambda INSTANCE = new DeleteIconLambda();

    public final void invoke(m_2 composer, int $changed) {
        // $changed 2 gives 2 & 3 = 2, so composer.s() is checked; 3 skips that call because &&
        // short-circuits.
        if (($changed & 3) == 2 && composer.s()) {
            composer.z();
        } else {
            if (w_2.L()) {
                w_2.U(-278372851, $changed, -1, "com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.ComposableSingletons$BookmarksSyncScreenKt.lambda-3.<anonymous> (BookmarksSyncScreen.kt:510)");
            }

            IconKt.a(d_2.c(2131165732, composer, 6), "Удалить объекты", null, p0_2.b.f(), composer, 3120, 4);
            if (w_2.L()) {
                w_2.T();
            }
        }
    }

    @Override
    public Object p(Object composer, Object changed) {
        invoke((m_2) composer, ((Number) changed).intValue());
        return u_2.a;
    }
}
