/*
 * Draws the headline of a document list row by passing the item's status, list cuts and title
 * parts into DocListItemHeadline with the default colours. Its actions slot is filled by
 * DocHeadlineContent for the same item, so the title quotes are drawn within the headline
 * composable.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs

import androidx.compose.runtime.Composable

import app.search.DocSyncItem

import com.calvera.app.main.ui.components.DocListItemHeadlineColors
import com.calvera.app.main.ui.components.DocListItemHeadline

internal class DocListItemContent(
    private val item: DocSyncItem
) : @Composable () -> Unit {

    @Composable
    fun renderListItem() {
        // title is read once and split into prefix, name and suffix; its quotes are
        // drawn by DocHeadlineContent.
        val title = item.title
        DocListItemHeadline(
            docStatus = item.status,
            prefix = title.prefix,
            name = title.name,
            suffix = title.suffix,
            listcuts = item.listCuts,
            colors = DocListItemHeadlineColors.Default,
            actions = { DocHeadlineContent(item).invoke(this) }
        )
    }

    @Composable
    override fun invoke() {
        renderListItem()
    }
}
