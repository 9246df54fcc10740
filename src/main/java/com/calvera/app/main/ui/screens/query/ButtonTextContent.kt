/*
 * Row-scoped content that draws one label in the given color, using the theme's labelLarge
 * typography. Optional trace events wrap the drawing.
 */
package com.calvera.app.main.ui.screens.query

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

private class ButtonTextContent(private val text: String, private val color: Long) : (RowScope, Composer, Int) -> Unit {

    override fun invoke(rowScope: RowScope, composer: Composer, changed: Int) {
        // When this bit test on changed passes and the composer is skipping, the whole group is
        // skipped and no Text is emitted.
        if ((changed and 0x11) == 0x10 && composer.skipping) {
            composer.skipToGroupEnd()
            return
        }
        // The start and end trace calls are both guarded by isTraceInProgress, so they stay
        // paired.
        if (isTraceInProgress()) {
            traceEventStart(
                1973241744, changed,
                -1,
                "com.calvera.app.main.ui.screens.query.SearchTextFieldWithButton.<anonymous>.<anonymous> (QueryScreen.kt:321)"
            )
        }
        // The style is read from MaterialTheme during composition, so it follows the current
        // theme.
        val style = MaterialTheme.typography.labelLarge
        Text(
            text,
            null,
            color,
            0L,
            null,
            null,
            null,
            0L,
            null,
            null,
            0L,
            0,
            false,
            0,
            0,
            null,
            style,
            composer,
            0,
            0,
            65530
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
