/*
 * Holds three prebuilt UI lambdas for the bookmarks sync list sheet, each built once through f_2.b
 * with its own integer key. lambda-2 draws a CenterAlignedTopAppBar with the hardcoded title, the
 * pure white theme colour and lambda-1, whose body only makes the paired w_2 calls. lambda-3 shows
 * the fixed close label. Each body is skipped only when its changed-flag check matches and
 * composer.s() is true.
 */
package com.calvera.app.doc.bookmarks.bookmarks_sync_sheet

import K.f_2
import androidx.compose.foundation.layout.y0_2
import androidx.compose.material3.TextKt
import androidx.compose.runtime.m_2
import androidx.compose.runtime.w_2
import com.calvera.app.main.ui.components.CenterAlignedTopAppBar
import app.ui.theme.AppColors

internal object BookmarksSyncListSheetSingletons {
    /**
     * Adds no content and is used only as the second argument handed to CenterAlignedTopAppBar in
     * lambda-2.
     */
    val `lambda-1`: (m_2, Int) -> Unit = f_2.b(
        -429068536, false
    ) { composer: m_2, changed: Int ->
        if ((changed and 3) == 2 && composer.s()) {
            // Reached only when (changed and 3) == 2 and composer.s() is true: changed = 2 can
            // land here, while 3 always runs the body.
            composer.z()
        } else {
            if (w_2.L()) {
                w_2.U(
                    -429068536,
                    changed,
                    -1,
                    "com.calvera.app.doc.bookmarks.bookmarks_sync_sheet.ComposableSingletons\$BookmarksSyncListSheetKt.lambda-1.<anonymous> (BookmarksSyncListSheet.kt:90)"
                )
            }
            if (w_2.L()) {
                w_2.T()
            }
        }
    }

    val `lambda-2`: (m_2, Int) -> Unit = f_2.b(
        -73762770, false
    ) { composer: m_2, changed: Int ->
        if ((changed and 3) == 2 && composer.s()) {
            composer.z()
        } else {
            if (w_2.L()) {
                w_2.U(
                    -73762770,
                    changed,
                    -1,
                    "com.calvera.app.doc.bookmarks.bookmarks_sync_sheet.ComposableSingletons\$BookmarksSyncListSheetKt.lambda-2.<anonymous> (BookmarksSyncListSheet.kt:87)"
                )
            }
            // Takes the same arguments as the bookmarks sheet title bar: title text, lambda-1,
            // AppColors.pureWhite and the fixed 438 and 0.
            CenterAlignedTopAppBar(
                "Закладки",
                `lambda-1`,
                AppColors.pureWhite,
                composer,
                438,
                0
            )
            if (w_2.L()) {
                w_2.T()
            }
        }
    }

    /**
     * The y0_2 scope is received but never read; with the 0x11 mask, changed = 16 can skip when
     * composer.s() holds, while 17 cannot.
     */
    val `lambda-3`: (y0_2, m_2, Int) -> Unit = f_2.b(
        -576774151, false
    ) { scope: y0_2, composer: m_2, changed: Int ->
        if ((changed and 0x11) == 16 && composer.s()) {
            composer.z()
        } else {
            if (w_2.L()) {
                w_2.U(
                    -576774151,
                    changed,
                    -1,
                    "com.calvera.app.doc.bookmarks.bookmarks_sync_sheet.ComposableSingletons\$BookmarksSyncListSheetKt.lambda-3.<anonymous> (BookmarksSyncListSheet.kt:101)"
                )
            }
            // Every argument besides the text and composer stays null, zero or false.
            TextKt.b(
                "Закрыть",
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
            if (w_2.L()) {
                w_2.T()
            }
        }
    }
}
