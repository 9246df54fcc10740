package com.calvera.app.main.ui.screens.refine

import androidx.compose.foundation.lazy.O_2
import androidx.compose.foundation.lazy.P_2

/**
 * Adds a single entry under the fixed key "spacer", drawn by the shared spacerItemLambda.
 */
object SpacerItem : (P_2) -> Unit {
    override fun invoke(listContent: P_2) {
        addSpacerItem(listContent)
    }

    private fun addSpacerItem(listContent: P_2) {
        O_2.a(listContent, "spacer", null, RefineScreenSingletons.spacerItemLambda, 2, null)
    }
}
