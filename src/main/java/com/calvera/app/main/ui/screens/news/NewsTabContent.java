/*
 * Draws the bottom tab bar with Tab.Main selected as a Compose function body, and invoke adapts
 * the generic two-argument call by casting the composer, unboxing the change flags and returning
 * Unit.
 */
package com.calvera.app.main.ui.screens.news;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.calvera.app.main.ui.components.BottomTabBarKt;
import com.calvera.app.main.ui.components.Tab;

final class NewsTabContent implements Function2 {
    public static final NewsTabContent INSTANCE = new NewsTabContent();

    public final void renderTab(Composer $composer, int $changed) {
        // When the low two bits of $changed equal 2 and the composer allows skipping, the earlier
        // output is kept and the body does not run again.
        if (($changed & 3) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
            return;
        }
        // Trace start and end wrap the body only while tracing is active, and the two calls must
        // stay paired.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart( -508064058, $changed, -1, "com.calvera.app.main.ui.screens.news.ComposableSingletons$NewsScreenKt.lambda-1.<anonymous> (NewsScreen.kt:119)");
        }
        BottomTabBarKt.BottomTabBar(Tab.Main, null, null, null, $composer, 6, 14);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        renderTab((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }
}
