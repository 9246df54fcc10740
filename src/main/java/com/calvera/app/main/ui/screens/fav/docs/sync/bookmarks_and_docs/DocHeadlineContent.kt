package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.z_2
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import app.search.DocSyncItem

import com.calvera.app.main.ui.components.DocListItemQuote

internal class DocHeadlineContent(
    private val item: DocSyncItem
) : @Composable (z_2) -> Unit {

    @Composable
    fun renderHeadline(scope: z_2) {
        // One quote block per title quote, each padded 12 dp above and below; no quotes draws
        // nothing. Every block gets the same listCuts quotes.
        for (text in item.title.quotes()) {
            DocListItemQuote(
                modifier = Modifier.padding(vertical = 12.dp),
                preview = text.text(),
                listCuts = item.listCuts.quotes()
            )
        }
    }

    @Composable
    override fun invoke(scope: z_2) {
        renderHeadline(scope)
    }
}
