package com.calvera.app.main.ui.screens.fav.docs.offline.storage

import app.search.StorageListItem
import androidx.compose.runtime.Composable
import com.calvera.app.main.ui.components.DocListItemHeadline
import com.calvera.app.main.ui.components.ListItemTextAppearance
import theme.mediumGray

/**
 * Headline for a stored item; title, breadcrumbs and subtitle all come from item.name.
 */
internal class StorageItemText(
    private val item: StorageListItem,
    private val isHighlighted: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        DocListItemHeadline(
            docStatus = item.docStatus,
            title = item.name.title,
            breadcrumbs = item.name.breadcrumbs,
            subtitle = item.name.subtitle,
            markField = item.listcuts,
            appearance = if (isHighlighted) {
                // Highlighting recolours only the main text, leaving other appearance defaults.
                ListItemTextAppearance.withMainTextColor(mediumGray)
            } else ListItemTextAppearance.default(),
        )
    }
}
