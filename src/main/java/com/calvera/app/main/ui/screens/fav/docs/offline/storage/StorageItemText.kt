/*
 * Renders a row's headline from the item's status, split name parts and listcuts, passing them
 * straight to DocListItemHeadline and picking colors by highlight.
 */
package com.calvera.app.main.ui.screens.fav.docs.offline.storage

import app.search.StorageListItem
import androidx.compose.runtime.Composable
import com.calvera.app.main.ui.components.DocListItemHeadline
import com.calvera.app.main.ui.components.DocListItemHeadlineColors
import app.ui.theme.MediumGray

internal class StorageItemText(
    private val item: StorageListItem,
    private val isHighlighted: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        DocListItemHeadline(
            docStatus = item.docStatus,
            prefix = item.name.prefix,
            name = item.name.name,
            suffix = item.name.suffix,
            listcuts = item.listcuts,
            colors = if (isHighlighted) {
                // When highlighted, only the name color changes to MediumGray; every other color
                // keeps the default.
                DocListItemHeadlineColors.Default.copy(name = MediumGray)
            } else DocListItemHeadlineColors.Default,
        )
    }
}
