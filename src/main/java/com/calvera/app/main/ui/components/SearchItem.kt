/*
 * Renders paged search results as a lazy column of clickable rows. LazyPagingSearchItemList places
 * the caller's start block first, then one item per paged position, then the caller's end block.
 * It hands each loaded entry to SearchItem together with a click callback bound to that entry.
 * SearchItem picks the row layout by subtype: a document row with icon, headline and optional
 * quote preview, or a standalone indented quote.
 */
package com.calvera.app.main.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import app.search.SearchItem

@Composable
fun LazyPagingSearchItemList(
    modifier: Modifier = Modifier,
    isLarge: Boolean,
    lazyPagingItems: LazyPagingItems<SearchItem>,
    onSearchItemClick: (SearchItem) -> Unit,
    lazyListStartBlock: LazyListScope.() -> Unit = {},
    lazyListEndBlock: LazyListScope.() -> Unit = {},
) {
    LazyColumn(
        modifier = modifier,
    ) {
        lazyListStartBlock()

        // Keys are the positions 0 until itemCount, so rows keep their identity by position rather
        // than by result. Any items the start or end block add must not reuse these Int keys,
        // because LazyColumn requires unique keys.
        items(
            count = lazyPagingItems.itemCount,
            key = { index -> index },
        ) { index ->
            val searchItem = lazyPagingItems[index]

            // Reading lazyPagingItems by index can start loading further pages. It returns null
            // for a position whose data is not loaded yet, and such a slot draws nothing until the
            // data arrives.
            if (searchItem != null) {
                SearchItem(
                    searchItem = searchItem,
                    isLarge = isLarge,
                    onClick = {
                        onSearchItemClick(searchItem)
                    },
                )
            }
        }

        lazyListEndBlock()
    }
}

@Composable
fun SearchItem(
    searchItem: SearchItem,
    isLarge: Boolean,
    onClick: () -> Unit,
) {
    // The when statement covers both subtypes of app.search.SearchItem (the rows the search APIs
    // give). A new subtype will not compile until it gets a branch here.
    when (searchItem) {
        is SearchItem.Doc -> {
            // isLarge is passed as selected, so the large layout shows every document row in its
            // selected state.
            DocListItem(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onClick),
                selected = isLarge,
                leadingContent = {
                    DocListItemIcon(
                        docStatus = searchItem.docStatus,
                        restriction = searchItem.restriction,
                        contentDescription = "Результат поиска",
                    )
                },
                headlineContent = {
                    DocListItemHeadline(
                        docStatus = searchItem.docStatus,
                        prefix = searchItem.name.prefix,
                        name = searchItem.name.name,
                        suffix = searchItem.name.suffix,
                        listcuts = searchItem.listcuts,
                        actions = searchItem.name.quote?.let { quote ->
                            {
                                // This preview exists only when name.quote is non-null; otherwise
                                // actions is null and the headline shows no quote. The 12 dp top
                                // padding sets the quote apart from the headline, and the text is
                                // cut off after three lines.
                                DocListItemQuote(
                                    modifier = Modifier.padding(top = 12.dp),
                                    text = quote.text,
                                    maxLines = 3,
                                )
                            }
                        },
                    )
                },
            )
        }

        is SearchItem.Quote -> {
            // The Box makes the whole full-width area clickable, including the padding around the
            // quote text.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onClick),
            ) {
                // The start inset is 60 dp when isLarge is true and 52 dp otherwise.
                DocListItemQuote(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = if (isLarge) 60.dp else 52.dp,
                            top = 12.dp,
                            end = 8.dp,
                            bottom = 12.dp,
                        ),
                    text = searchItem.name.text,
                    maxLines = 3,
                )
            }
        }
    }
}
