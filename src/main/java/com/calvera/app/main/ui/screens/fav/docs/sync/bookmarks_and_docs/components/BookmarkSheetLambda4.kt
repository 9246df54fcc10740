/*
 * Composable body that renders the cancel button's label "Отменить" (Cancel) through Material3
 * Text. UpdateBookmarkSheetSingletons exposes it as lambda4.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Label of the sheet's cancel button.
 */
internal object BookmarkSheetLambda4 : (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // Same skip rule as the save label. When changed masked with 0x11 is exactly 16 and the
        // composer is skipping, nothing is redrawn. Any value with bit 0 set, such as 17, runs the
        // body.
        if ((changed and 0x11) != 16 || !composer.skipping) {
            // The key matches lambda4's composableLambdaInstance key, and the end call below is
            // guarded by the same check.
            if (isTraceInProgress()) {
                traceEventStart(
                    662819548, changed, -1,
                    "com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components.ComposableSingletons\$UpdateBookmarkSheetKt.lambda-4.<anonymous> (UpdateBookmarkSheet.kt:182)"
                )
            }
            Text(
                "Отменить",
                null,
                0L,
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
                null,
                composer,
                6,
                0,
                131070
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
