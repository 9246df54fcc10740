/*
 * Composable body that emits no UI: it skips when Compose allows, otherwise it only records
 * optional trace events.
 */
package com.calvera.app.main.ui.layouts;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

final class ScaffoldLambda1 implements Function2 {

    public static final ScaffoldLambda1 INSTANCE = new ScaffoldLambda1();

    ScaffoldLambda1() {
    }

    public final void render(Composer composer, int changed) {
        // With changed = 2, 2 & 3 is 2, so a skipping composer jumps to the group end; changed = 3
        // gives 3 and the body runs.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(849310106, changed, -1, "com.calvera.app.main.ui.layouts.ComposableSingletons$ScaffoldKt.lambda-1.<anonymous> (Scaffold.kt:21)");
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    /**
     * Adapts the untyped Function2 call: casts to Composer, unboxes changed from a Number (any
     * other type throws ClassCastException), returns Unit.
     */
    @Override
    public Object invoke(Object composer, Object changed) {
        render((Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
