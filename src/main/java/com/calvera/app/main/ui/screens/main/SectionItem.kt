/*
 * Renders showToggleRow as one staggered-grid item that depends only on hasBanner, with trace
 * events around it while tracing is active.
 */
package com.calvera.app.main.ui.screens.main

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class SectionItem(
    private val hasBanner: Boolean,
) : (LazyStaggeredGridItemScope, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyStaggeredGridItemScope,
        composer: Composer,
        i: Int,
    ) {
        // When the masked flags equal 16 and skipping is allowed, the row is not emitted and
        // tracing is skipped.
        if ((i and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                1866515947,
                i,
                -1,
                "com.calvera.app.main.ui.screens.main.MainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainScreen.kt:278)",
            )
        }
        // Both optional arguments are null; 0 and 5 are passed through as given.
        showToggleRow(null, hasBanner, null, composer, 0, 5)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
