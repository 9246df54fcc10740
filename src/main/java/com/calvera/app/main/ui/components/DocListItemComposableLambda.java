/*
 * Stateless singleton implementing p_2: p(composer, changed) casts its two arguments and forwards
 * them to renderContent. renderContent calls $composer.z() and returns early when ($changed & 3)
 * == 2 and $composer.s() is true. Otherwise it makes one C0_2.a call, wrapped in w_2.U and w_2.T
 * when w_2.L() is true.
 */
package com.calvera.app.main.ui.components;

import I5.u_2;

import W5.p_2;

import androidx.compose.foundation.layout.C0_2;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.runtime.m_2;
import androidx.compose.runtime.w_2;
import androidx.compose.ui.l_2;

import m0.i_2;

/* compiled from: DocListItem.kt */
final class DocListItemComposableLambda implements p_2 {
    public static final DocListItemComposableLambda INSTANCE = new DocListItemComposableLambda();

    DocListItemComposableLambda() {
    }

    public final void renderContent(m_2 $composer, int $changed) {
        // Example: $changed = 6 gives 6 & 3 = 2, so the body is skipped if s() is true; $changed =
        // 7 gives 3, so the body always runs.
        if (($changed & 3) == 2 && $composer.s()) {
            $composer.z();
            return;
        }
        if (w_2.L()) {
            // 613145662 is the same key that DocListItemComposables passes to f_2.b.
            w_2.U(613145662, $changed, -1, "com.calvera.app.main.ui.components.ComposableSingletons$DocListItemKt.lambda-1.<anonymous> (DocListItem.kt:257)");
        }
        C0_2.a(SizeKt.v(l_2.a, i_2.n(24)), $composer, 6);
        if (w_2.L()) {
            w_2.T();
        }
    }

    @Override
    public Object p(Object composer, Object changed) {
        renderContent((m_2) composer, ((Number) changed).intValue());
        return u_2.a;
    }
}
