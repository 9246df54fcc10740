/*
 * Mirrors DocumentIconLambda's call shape, differing in the g_2.a and d_2.c resource ids and in
 * key -1031335906, shared with BookmarksAndDocsComposables.folderIconLambda.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs;

import I5.u_2;

import W5.p_2;

import a0.d_2;
import a0.g_2;

import androidx.compose.runtime.m_2;
import androidx.compose.runtime.w_2;

import com.calvera.app.main.ui.components.Menu2;

final class FolderIconLambda implements p_2 {
    public static final FolderIconLambda INSTANCE = new FolderIconLambda();

    public final void invoke(m_2 composer, int $changed) {
        // Low bits decide: $changed 1 gives 1 & 3 = 1, not 2, so the else branch runs and
        // composer.s() is never called.
        if (($changed & 3) == 2 && composer.s()) {
            composer.z();
        } else {
            if (w_2.L()) {
                w_2.U(-1031335906, $changed, -1, "com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.ComposableSingletons$BookmarksSyncScreenKt.lambda-4.<anonymous> (BookmarksSyncScreen.kt:563)");
            }

            Menu2.DropdownMenuItemTextWithIconAfter(g_2.a(2131886166, composer, 6), d_2.c(2131165486, composer, 6), 0L, false, composer, 0, 12);
            if (w_2.L()) {
                w_2.T();
            }
        }
    }

    @Override
    public Object p(Object composer, Object changed) {
        // Result is always u_2.a, whatever invoke did.
        invoke((m_2) composer, ((Number) changed).intValue());
        return u_2.a;
    }
}
