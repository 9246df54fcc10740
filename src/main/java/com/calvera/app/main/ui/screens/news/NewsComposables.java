/*
 * Holds one shared composable lambda, created once when the class loads, that renders the news tab
 * content through NewsTabContent.
 */
package com.calvera.app.main.ui.screens.news;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.jvm.functions.Function2;

public final class NewsComposables {
    public static final NewsComposables INSTANCE = new NewsComposables();

    /**
     * Uses the same key that NewsTabContent.renderTab passes to traceEventStart.
     */
    public static Function2 tabComposable =
            ComposableLambdaKt.composableLambdaInstance(-508064058, false, NewsTabContent.INSTANCE);

    public final Function2 getTabComposable() {
        return tabComposable;
    }
}
