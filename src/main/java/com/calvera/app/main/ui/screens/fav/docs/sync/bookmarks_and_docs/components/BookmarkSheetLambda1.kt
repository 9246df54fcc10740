/*
 * Composable body that emits no UI, only optional trace events. UpdateBookmarkSheetSingletons
 * wraps it as lambda1, and the top bar drawn in BookmarkSheetLambda2 passes it as its icon slot.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

/**
 * Empty navigation icon of the bookmark edit sheet's top bar.
 */
internal object BookmarkSheetLambda1 : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Skips when changed and 3 equals 2 and the composer is skipping. For example, changed = 2
        // gives 2 and skips, while changed = 3 gives 3 and runs the body.
        if ((changed and 3) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    223554347, changed, -1,
                    "com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components.ComposableSingletons\$UpdateBookmarkSheetKt.lambda-1.<anonymous> (UpdateBookmarkSheet.kt:57)"
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
