/*
 * Adds one item keyed "spacer" to a lazy list; no other item in the same list may use that key.
 */
package com.calvera.app.main.ui.screens.refine

import androidx.compose.foundation.lazy.LazyListScope

object SpacerItem : (LazyListScope) -> Unit {
    override fun invoke(listContent: LazyListScope) {
        addSpacerItem(listContent)
    }

    private fun addSpacerItem(listContent: LazyListScope) {
        listContent.item(key = "spacer", content = RefineScreenSingletons.spacerItemLambda)
    }
}
