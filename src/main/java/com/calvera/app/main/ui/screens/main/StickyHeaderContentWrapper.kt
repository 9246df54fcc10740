/*
 * Turns a (Modifier, Composer, Int) content lambda into a lazy-list item body. It works like
 * ContentItemWrapper but takes LazyItemScope, and it does not use the scope.
 */
package com.calvera.app.main.ui.screens.main

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier

internal class StickyHeaderContentWrapper(
    private val content: (Modifier, Composer, Int) -> Unit,
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        i: Int,
    ) {
        // Skips the group when the masked flags equal 16 and skipping is permitted, so content is
        // not invoked.
        if ((i and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -487547824,
                i,
                -1,
                "com.calvera.app.main.ui.screens.main.MainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainScreen.kt:303)",
            )
        }
        // Content receives the plain Modifier companion and a fixed 6, not the caller's i.
        content(Modifier, composer, 6)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
