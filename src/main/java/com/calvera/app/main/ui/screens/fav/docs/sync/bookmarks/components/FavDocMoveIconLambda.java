/*
 * Stateless singleton p_2: p casts its two untyped arguments and calls invoke, which hands
 * IconKt.a a d_2.c resource lookup and the fixed Russian label 'Переместить документ' ('Move
 * document').
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks.components;

import I5.u_2;

import W5.p_2;

import a0.d_2;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.m_2;
import androidx.compose.runtime.w_2;

final class FavDocMoveIconLambda implements p_2 {
    public static final FavDocMoveIconLambda INSTANCE = new FavDocMoveIconLambda();

    public final void invoke(m_2 composer, int $changed) {
        // Tests only the low two bits: $changed 6 gives 6 & 3 = 2, so composer.s() chooses; 7
        // gives 3 and takes the else branch.
        if (($changed & 3) == 2 && composer.s()) {
            composer.z();
        } else {
            if (w_2.L()) {
                w_2.U(-601889898, $changed, -1, "com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks.components.ComposableSingletons$FavDocListItemKt.lambda-1.<anonymous> (FavDocListItem.kt:115)");
            }

            IconKt.a(d_2.c(2131165707, composer, 6), "Переместить документ", null, 0L, composer, 48, 12);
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
