/*
 * Shows the viewing history: it collects the view model's grouped history and shows a skeleton
 * while that value is null, otherwise a lazy list of date headers, each followed by its documents,
 * with an optional banner on top. A row click is first logged through the view model and then
 * navigated using the item's action. The same list state drives the list and the bottom tab bar,
 * so reselecting the History tab scrolls back to the first item. The top bar collapses with
 * scrolling through a nested-scroll connection on the scaffold.
 */
package com.calvera.app.main.ui.screens.history

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.calvera.app.R
import com.calvera.app.banners.presentation.ui.bannerState
import com.calvera.app.main.ui.components.BottomTabBar
import com.calvera.app.main.ui.components.CenterAlignedTopAppBar
import com.calvera.app.main.ui.components.Date
import com.calvera.app.main.ui.components.DocListItem
import com.calvera.app.main.ui.components.DocListItemHeadline
import com.calvera.app.main.ui.components.DocListItemIcon
import com.calvera.app.main.ui.components.Skeleton
import com.calvera.app.main.ui.components.Tab
import com.calvera.app.main.ui.layouts.Scaffold
import com.calvera.app.main.ui.navigation.LocalNavigation
import kotlinx.coroutines.launch
import app.search.HistoryListGroup
import app.search.HistoryListItem
import app.ui.theme.ScreenBackground

/**
 * Compose requires item keys to be unique across the whole LazyColumn, so an id repeated in two
 * groups would collide.
 */
private fun getItemKey(historyListItem: HistoryListItem) = historyListItem.id

@Composable
private fun HistoryList(
    modifier: Modifier = Modifier,
    state: LazyListState,
    highlighted: Boolean,
    list: Collection<HistoryListGroup>,
    onItemClick: (HistoryListGroup, HistoryListItem) -> Unit
) {
    // Banner availability and the function that draws it come from the surrounding composition,
    // not from this screen's parameters.
    val bannerScope = bannerState.current
    val hasBanner = bannerScope.hasBanner
    val insertBanner = bannerScope.insertBanner
    val isEmpty = list.isEmpty()

    Box(modifier) {
        LazyColumn(
            state = state,
            modifier = Modifier
                .fillMaxSize(),
            contentPadding = PaddingValues(vertical = 12.dp)
        ) {
            // The banner is left out when there are no groups, so the empty state is never shown
            // under a banner.
            if (hasBanner && !isEmpty) {
                item(key = "banner") {
                    insertBanner(Modifier)
                }
            }

            // With no groups, the column holds the empty-catalog text and nothing else.
            if (isEmpty) {
                item(key = "empty", content = HistoryScreenSingletons.listItemContent)
            }

            // Each group's header is keyed as "date=" plus its date, so a group dated D gets the
            // key "date=D" and no two groups may share a date.
            list.forEach { group ->
                item(key = "date=" + group.date) {
                    // animateItem lets the header animate when groups are inserted, removed or
                    // reordered, which relies on the stable key above.
                    Date(Modifier.animateItem(), group.date)
                }
                // Rows are keyed by item id so scroll position and animations follow documents
                // across updates. Every row reports a null content type, and every row gets the
                // same selected value, taken from isExpanded.
                items(
                    count = group.items.size,
                    key = { index -> group.items[index].let(::getItemKey) },
                    contentType = { index -> group.items[index].let { null } }
                ) { index ->
                    group.items[index].let { item ->
                        DocListItem(
                            Modifier
                                .fillMaxWidth()
                                .clickable(
                                    onClick = {
                                        onItemClick(group, item)
                                    }
                                ),
                            selected = highlighted,
                            leadingContent = {
                                DocListItemIcon(
                                    item.docStatus,
                                    contentDescription = "Просмотренный документ"
                                )
                            },
                            headlineContent = {
                                DocListItemHeadline(
                                    docStatus = item.docStatus,
                                    prefix = item.name.prefix,
                                    name = item.name.name,
                                    suffix = item.name.suffix,
                                    listcuts = item.listcuts
                                )
                            }
                        )
                    }
                }
            }
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HistoryScreen(viewModel: HistoryViewModel = hiltViewModel(), isExpanded: Boolean) {
    // A null value means the history has not arrived yet and selects the skeleton below, while an
    // empty collection means it loaded with no entries.
    val historyList by viewModel.historyList.collectAsState()

    val coroutineScope = rememberCoroutineScope()
    val listState = rememberLazyListState()
    val mainNavigation = LocalNavigation.current
    // With enterAlways, the top bar hides while the list scrolls forward and reappears as soon as
    // it scrolls back.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior()

    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            CenterAlignedTopAppBar(
                scrollBehavior = scrollBehavior,
                title = stringResource(id = R.string.history_title),
                navigationIcon = {},
                actions = {},
            )
        },
        bottomBar = {
            BottomTabBar(
                selected = Tab.History,
                // Tapping the current tab scrolls the list back to the top
                navToHistory = { coroutineScope.launch { listState.scrollToItem(0) } }
            )
        }
    ) { paddingValues ->
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = ScreenBackground
        ) {
            // Binding the delegated state to a local value lets the else branch use it as
            // non-null.
            when (val list = historyList) {
                null -> {
                    Skeleton(
                        Modifier
                            .padding(paddingValues)
                            .fillMaxSize()
                    )
                }
                else -> {
                    // The scaffold's padding is applied inside the list's modifier, so rows stay
                    // clear of the top and bottom bars.
                    HistoryList(
                        Modifier
                            .fillMaxSize()
                            .padding(paddingValues),
                        listState,
                        isExpanded,
                        list
                    ) { group, item ->
                        viewModel.logItemClick(group, item)
                        // The click is logged before navigation so that it is recorded even though
                        // the screen is about to be left.
                        mainNavigation.navByAction(item.action)
                    }
                }
            }
        }
    }
}
