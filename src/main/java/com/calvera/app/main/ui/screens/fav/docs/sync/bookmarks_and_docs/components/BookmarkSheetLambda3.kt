/*
 * Composable body that renders the save button's label "Сохранить" (Save) through Material3 Text.
 * It is wrapped as lambda3 in UpdateBookmarkSheetSingletons.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Label of the sheet's save button.
 */
internal object BookmarkSheetLambda3 : (RowScope, Composer, Int) -> Unit {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        // The mask 0x11 tests bits 0 and 4. With changed = 16 the result is 16, so a skipping
        // composer ends at skipToGroupEnd. With changed = 17 the result is 17, so bit 0 forces the
        // body to run.
        if ((changed and 0x11) != 16 || !composer.skipping) {
            // Trace start and end sit under the same isTraceInProgress check and use the key given
            // to composableLambdaInstance for lambda3.
            if (isTraceInProgress()) {
                traceEventStart(
                    549181302, changed, -1,
                    "com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components.ComposableSingletons\$UpdateBookmarkSheetKt.lambda-3.<anonymous> (UpdateBookmarkSheet.kt:176)"
                )
            }
            Text(
                "Сохранить",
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
