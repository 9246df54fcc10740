/*
 * Renders the news card as a staggered-grid item from two state holders and a view model. Each
 * composition reads the list and visibility values, reuses or creates a RetryLoadNewsRef bound to
 * the model, and passes all of them with hasBanner to showNewsCard. Because the reference is
 * remembered, the retry callback keeps the same identity across recompositions while the model
 * stays the same.
 */
package com.calvera.app.main.ui.screens.main

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.j2_2
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import kotlin.reflect.KFunction0

internal class NewsListContent(
    private val model: MainScreenViewModel,
    private val hasBanner: Boolean,
    private val listState: j2_2<List<*>>,
    private val visibleState: j2_2<Boolean>,
) : (LazyStaggeredGridItemScope, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyStaggeredGridItemScope,
        composer: Composer,
        i: Int,
    ) {
        // Skips the whole group when the masked flags equal 16 and the composer allows skipping.
        if ((i and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -1387666747,
                i,
                -1,
                "com.calvera.app.main.ui.screens.main.MainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainScreen.kt:254)",
            )
        }
        val list = readListState(listState)
        val visible = readVisibleState(visibleState)
        composer.T(2100501251)
        // The cached function reference is rebuilt only when the view model instance changes
        val modelChanged = composer.k(model)
        // Composer.Empty marks a slot with nothing stored yet, so the first composition always
        // builds the reference.
        var retryLoadNewsBlock = composer.rememberedValue()
        if (modelChanged || retryLoadNewsBlock == Composer.Empty) {
            retryLoadNewsBlock = RetryLoadNewsRef(model)
            composer.updateRememberedValue(retryLoadNewsBlock)
        }
        composer.J()
        // The KFunction0 cast holds because the remembered object is a FunctionReferenceImpl,
        // which implements KFunction.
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
