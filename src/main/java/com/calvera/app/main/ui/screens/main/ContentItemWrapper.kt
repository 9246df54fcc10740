/*
 * Turns a (Modifier, Composer, Int) content lambda into a staggered-grid item body that ignores
 * the item scope and wraps the call in trace events while tracing is active.
 */
package com.calvera.app.main.ui.screens.main

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

internal class ContentItemWrapper(
    private val content: (Modifier, Composer, Int) -> Unit,
) : (LazyStaggeredGridItemScope, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyStaggeredGridItemScope,
        composer: Composer,
        i: Int,
    ) {
        // Skips the group early when the masked flag bits equal 16 and skipping is allowed.
        if ((i and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                1359237646,
                i,
                -1,
                "com.calvera.app.main.ui.screens.main.MainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainScreen.kt:248)",
            )
        }
        // Hands content the bare Modifier companion and a fixed flag value of 6 rather than the
        // incoming i.
        content(Modifier, composer, 6)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
