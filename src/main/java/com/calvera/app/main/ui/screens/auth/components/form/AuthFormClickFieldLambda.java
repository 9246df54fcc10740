/*
 * Composable body for a click-field icon: unless Compose lets it skip, it builds a modifier and
 * makes one IconKt.a call inside optional trace events.
 */
package com.calvera.app.main.ui.screens.auth.components.form;

import I5.u_2;

import W5.p_2;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;

import m0.i_2;

final class AuthFormClickFieldLambda implements p_2 {

    public static final AuthFormClickFieldLambda INSTANCE = new AuthFormClickFieldLambda();

    AuthFormClickFieldLambda() {
    }

    public final void render(Composer composer, int changed) {
        // changed = 2 with a skipping composer skips the whole group; any other low-bit pair, such
        // as 0 or 3, renders.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1344129920, changed, -1, "com.calvera.app.main.ui.screens.auth.components.form.ComposableSingletons$AuthFormClickFieldKt.lambda-1.<anonymous> (AuthFormClickField.kt:55)");
        }
        Modifier modifier = SizeKt.r(androidx.compose.ui.draw.l_2.a(Modifier.Companion, 270.0f), i_2.n(16));
        // Passes an empty content description and uses the composer given to render for both the
        // resource lookup and the icon call.
        IconKt.a(a0.d_2.c(2131165367, composer, 6), "", modifier, Color.Companion.f(), composer, 3504, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    /**
     * Bridges p_2 callers to render: casts the first argument to Composer, unboxes the second from
     * a Number, and returns u_2.a after rendering.
     */
    @Override
    public Object p(Object composer, Object changed) {
        render((Composer) composer, ((Number) changed).intValue());
        return u_2.a;
    }
}
