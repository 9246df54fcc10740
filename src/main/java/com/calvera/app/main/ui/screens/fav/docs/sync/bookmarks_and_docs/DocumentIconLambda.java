/*
 * Stateless singleton p_2 whose invoke calls Menu2.DropdownMenuItemTextWithIconAfter with text
 * from g_2.a and a d_2.c result, both looked up by resource id, then 0L, false and flags 0 and 12.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs;

import I5.u_2;

import W5.p_2;

import a0.d_2;
import a0.g_2;

import androidx.compose.runtime.m_2;
import androidx.compose.runtime.w_2;

import com.calvera.app.main.ui.components.Menu2;

final class DocumentIconLambda implements p_2 {
    public static final DocumentIconLambda INSTANCE = new DocumentIconLambda();

    public final void invoke(m_2 composer, int $changed) {
        if (($changed & 3) == 2 && composer.s()) {
            composer.z();
        } else {
            if (w_2.L()) {
                w_2.U(1788396259, $changed, -1, "com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.ComposableSingletons$BookmarksSyncScreenKt.lambda-5.<anonymous> (BookmarksSyncScreen.kt:576)");
            }

            Menu2.DropdownMenuItemTextWithIconAfter(g_2.a(2131886171, composer, 6), d_2.c(2131165412, composer, 6), 0L, false, composer, 0, 12);
            if (w_2.L()) {
                w_2.T();
            }
        }
    }

    @Override
    public Object p(Object composer, Object changed) {
        // The second argument must be a Number; intValue truncates a wider type such as Long, and
        // anything else throws ClassCastException.
        invoke((m_2) composer, ((Number) changed).intValue());
        return u_2.a;
    }
}
