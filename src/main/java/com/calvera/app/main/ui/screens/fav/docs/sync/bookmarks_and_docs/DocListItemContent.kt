package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs

import androidx.compose.runtime.Composable

import app.search.DocSyncItem

import com.calvera.app.main.ui.components.DocListItemDefaults
import com.calvera.app.main.ui.components.DocListItemHeadline

internal class DocListItemContent(
    private val item: DocSyncItem
) : @Composable () -> Unit {

    @Composable
    fun renderListItem() {
        // title is read once and split into main title, subtitle and description; its quotes are
        // drawn by DocHeadlineContent.
        val title = item.title
        DocListItemHeadline(
            status = item.status,
            title = title.mainTitle(),
            subTitle = title.subTitle(),
            description = title.description(),
            listCuts = item.listCuts,
            colors = DocListItemDefaults.colors(),
            headline = DocHeadlineContent(item)
        )
    }

    @Composable
    override fun invoke() {
        renderListItem()
    }
}
