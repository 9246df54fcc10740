/*
 * Makes the same showInfoCard call as BannerItem, but as an item of a lazy list rather than a
 * staggered grid, so it receives LazyItemScope.
 */
package com.calvera.app.main.ui.screens.main

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class StickyBannerItem(
    private val hasBanner: Boolean,
) : (LazyItemScope, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        i: Int,
    ) {
        // Returns before tracing when the masked flags equal 16 and the composer allows skipping.
        if ((i and 0x11) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        if (isTraceInProgress()) {
            traceEventStart(
                -1717380108,
                i,
                -1,
                "com.calvera.app.main.ui.screens.main.MainScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (MainScreen.kt:328)",
            )
        }
        // The arguments match BannerItem's call, so both items render the same card for the same
        // hasBanner.
        showInfoCard(null, hasBanner, null, composer, 0, 5)
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
