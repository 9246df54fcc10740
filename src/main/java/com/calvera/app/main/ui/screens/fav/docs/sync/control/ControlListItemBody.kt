/*
 * Renders the body of a control-list row as a headline built from the item's name parts and
 * listcuts, with the quotes and a small 4dp spacer nested inside it. A title line follows,
 * carrying the pin flag, the display name and a synchronization flag that is taken from isActive.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.control

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calvera.app.main.ui.components.DocListItemHeadline
import com.calvera.app.main.ui.components.DocListItemHeadlineColors
import com.calvera.app.main.ui.components.DocListItemQuote
import app.search.ControlListItem as ControlItem
import app.ui.theme.black

@Composable
fun ControlListItemBody(item: ControlItem) {
    // Only the name color is overridden to black; every other headline color keeps its value from
    // DocListItemHeadlineColors.Default.
    DocListItemHeadline(
        docStatus = item.docStatus,
        prefix = item.name.prefix,
        name = item.name.name,
        suffix = item.name.suffix,
        listcuts = item.listcuts,
        colors = DocListItemHeadlineColors.Default.copy(name = black)
    ) {
        // Adds one quote per entry, cut to the listcuts' citation lines. If the list is empty, the
        // spacer follows directly.
        item.name.quotes.forEach {
            // Vertical 12dp padding spaces each quote above and below.
            DocListItemQuote(Modifier.padding(vertical = 12.dp), it.text, maxLines = item.listcuts.cit)
        }

        Spacer(Modifier.size(4.dp))

        FavoriteDocumentItemSmallTitle(
            isPinned = item.isPinned,
            displayName = item.displayName,
            isSynchronized = item.isActive
        )
    }
}
