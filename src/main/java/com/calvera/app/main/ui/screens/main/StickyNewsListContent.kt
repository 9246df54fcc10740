/*
 * Renders the news card as a lazy-list item, following NewsListContent step for step but binding
 * its retry callback through StickyRetryLoadNewsRef. Each pass reads the list and visibility
 * values, reuses or creates the bound reference for the current model, and hands everything with
 * hasBanner to showNewsCard.
 */
package com.calvera.app.main.ui.screens.main

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.j2_2
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.reflect.KFunction0

internal class StickyNewsListContent(
    private val model: MainScreenViewModel,
    private val hasBanner: Boolean,
    private val listState: j2_2<List<*>>,
    private val visibleState: j2_2<Boolean>,
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        i: Int,
    ) {
        // Skipping ends the group before any state is read or the remembered slot is touched.
        if ((i and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -1632235207,
                i,
                -1,
                "com.calvera.app.main.ui.screens.main.MainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainScreen.kt:308)",
            )
        }
        val list = readListState(listState)
        val visible = readVisibleState(visibleState)
        composer.T(2100599587)
        // The cached function reference is rebuilt only when the view model instance changes
        val modelChanged = composer.k(model)
        // On the first composition the slot holds Composer.Empty, so a reference is always created
        // then.
        var retryLoadNewsBlock = composer.rememberedValue()
        if (modelChanged || retryLoadNewsBlock == Composer.Empty) {
            retryLoadNewsBlock = StickyRetryLoadNewsRef(model)
            composer.updateRememberedValue(retryLoadNewsBlock)
        }
        composer.J()
        // The KFunction0 cast holds because the stored object is a FunctionReferenceImpl.
        showNewsCard(
            null,
            null,
            list,
            visible,
            hasBanner,
            retryLoadNewsBlock as KFunction0<Unit>,
            composer,
            0,
            3,
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
