/*
 * Stateless singleton p_2 whose invoke calls BottomTabBar with Tab.Fav, nulls for three arguments,
 * and flags 6 and 14; BookmarksAndDocsComposables stores it under key -1172591714, the number also
 * passed to w_2.U here.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs;

import I5.u_2;

import W5.p_2;

import androidx.compose.runtime.m_2;
import androidx.compose.runtime.w_2;

import com.calvera.app.main.ui.components.BottomTabBarKt;
import com.calvera.app.main.ui.components.Tab;

final class BookmarkTabLambda implements p_2 {
    public static final BookmarkTabLambda INSTANCE = new BookmarkTabLambda();

    public final void invoke(m_2 composer, int $changed) {
        // With $changed 0, 0 & 3 is 0, so && short-circuits and the else branch runs without
        // consulting composer.s().
        if (($changed & 3) == 2 && composer.s()) {
            composer.z();
        } else {
            if (w_2.L()) {
                w_2.U(-1172591714, $changed, -1, "com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.ComposableSingletons$BookmarksSyncScreenKt.lambda-1.<anonymous> (BookmarksSyncScreen.kt:274)");
            }

            BottomTabBarKt.BottomTabBar(Tab.Fav, null, null, null, composer, 6, 14);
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
