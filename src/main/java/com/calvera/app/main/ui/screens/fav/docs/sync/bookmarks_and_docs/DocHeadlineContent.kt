package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.search.DocSyncItem

import com.calvera.app.main.ui.components.DocListItemQuote

internal class DocHeadlineContent(
    private val item: DocSyncItem
) : @Composable (ColumnScope) -> Unit {

    @Composable
    fun renderHeadline(scope: ColumnScope) {
        // One quote block per title quote, each padded 12 dp above and below; no quotes draws
        // nothing. Every block is cut to the same listCuts citation lines.
        for (text in item.title.quotes) {
            DocListItemQuote(
                modifier = Modifier.padding(vertical = 12.dp),
                text = text.text,
                maxLines = item.listCuts.cit
            )
        }
    }

    @Composable
    override fun invoke(scope: ColumnScope) {
        renderHeadline(scope)
    }
}
