/*
 * Composable body that draws the sheet's centered top bar titled "Редактирование закладки"
 * (bookmark editing). It passes lambda1 as the empty icon slot and a light gray from AppColors. It
 * is registered as lambda2 in UpdateBookmarkSheetSingletons.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.calvera.app.main.ui.components.CenterAlignedTopAppBar
import app.ui.theme.AppColors

/**
 * Top bar of the bookmark edit sheet.
 */
internal object BookmarkSheetLambda2 : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // The body runs unless the low two bits of changed equal 2 and the composer is skipping.
        // In that case skipToGroupEnd keeps the previous output instead of redrawing the bar.
        if ((changed and 3) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1213891013, changed, -1,
                    "com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components.ComposableSingletons\$UpdateBookmarkSheetKt.lambda-2.<anonymous> (UpdateBookmarkSheet.kt:54)"
                )
            }
            // Reading UpdateBookmarkSheetSingletons.lambda1 here initializes that object on first
            // use if it is not yet loaded.
            CenterAlignedTopAppBar(
                "Редактирование закладки",
                UpdateBookmarkSheetSingletons.lambda1,
                AppColors.getLightGray(),
                composer,
                438,
                0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
