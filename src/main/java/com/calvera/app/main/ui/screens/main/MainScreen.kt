/*
 * Builds the home screen from six view models. MainScreenViewModel owns the query, the menu and
 * account flags and the news block, while each other card collects its own model's flow or only
 * reports clicks. MainScreen collects the shared flows, starts the model's load, and then picks
 * the staggered grid or MainList by the two window flags. Both branches reuse the same SearchRow
 * and card composables, so a change to a card shows in both. Card clicks follow one order: the
 * card's model tracks or computes a value first, then a navigation call runs.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.calvera.app.main.ui.screens.main

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.staggeredgrid.LazyVerticalStaggeredGrid
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridCells
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.theme.MediumGray
import app.ui.theme.PrimaryTextColor
import app.ui.theme.ScreenBackground
import app.ui.theme.White
import com.calvera.app.R
import com.calvera.app.banners.presentation.ui.bannerState
import com.calvera.app.main.ui.components.BottomTabBar
import com.calvera.app.main.ui.components.Card
import com.calvera.app.main.ui.components.DropdownMenuItemText
import com.calvera.app.main.ui.components.Tab
import com.calvera.app.main.ui.components.WhiteDropdownMenu
import com.calvera.app.main.ui.dialogs.dialogState
import com.calvera.app.main.ui.layouts.Scaffold
import com.calvera.app.main.ui.navigation.LocalNavigation
import com.calvera.app.main.ui.tools.passResultTo
import com.calvera.app.main.ui.tools.runBoth
import com.calvera.news.retrofit.model.NewsListItem
import kotlinx.coroutines.launch

// The home screen of ConsultantApp's main route. Phone windows get one column with the search row
// as sticky header; expanded windows get the search row above a two-column staggered grid. Both
// hold, in this order: banner, news, codexes, reviews, reference information, textbooks.

/**
 * The home screen: top bar with the menu button and the account or login button, the search row,
 * the cards, and the bottom tab bar.
 */
@Composable
fun MainScreen(
    isLandscapeExpanded: Boolean,
    isPortraitExpanded: Boolean,
    model: MainScreenViewModel = hiltViewModel(),
    newsModel: HomeNewsViewModel = hiltViewModel(),
    codexesModel: HomeCodexesViewModel = hiltViewModel(),
    reviewsModel: HomeReviewsViewModel = hiltViewModel(),
    infoModel: MainViewModel = hiltViewModel(),
    textbooksModel: HomeTextbooksViewModel = hiltViewModel(),
) {
    // LocalNavigation, dialogState and bannerState are composition locals, read here and passed
    // down as values or lambdas; the private composables below read LocalNavigation again on their
    // own.
    val navigation = LocalNavigation.current
    val dialogs = dialogState.current
    // bannerState gives a pair: whether a banner exists, and the composable that draws it. Both
    // layouts add the banner item only while hasBanner is true, so insertBanner is never called
    // without a banner.
    val (hasBanner, insertBanner) = bannerState.current
    // Each collectAsState turns a flow into Compose state, so the screen recomposes when that flow
    // emits. newsItems and newsBlockEmpty come from MainScreenViewModel, not from newsModel, and
    // reach NewsCard as plain values.
    val query by model.queryFlow.collectAsState()
    val isMenuOpen by model.dialogVisibleFlow.collectAsState()
    val isAuthorized by model.loginRequiredFlow.collectAsState()
    val newsItems by model.newsItems.collectAsState()
    val newsBlockEmpty by model.newsBlockEmptyFlow.collectAsState()
    // enterAlwaysScrollBehavior collapses the top bar as the content scrolls forward and brings it
    // back as soon as it scrolls back; it only sees that scroll because the Scaffold below
    // attaches its nestedScrollConnection.
    val scrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior()
    // The list state is created here, not in MainList, so scrollToTheTop and the banner effect can
    // act on it; only the phone column uses it, and the grid keeps its own scroll state.
    val listState = rememberLazyListState()
    val coroutineScope = rememberCoroutineScope()
    // scrollToItem jumps to index 0, the sticky search row, without animation. It suspends, so it
    // is launched in the composition's coroutine scope, which is cancelled when the screen leaves.
    val scrollToTheTop: () -> Unit = { coroutineScope.launch { listState.scrollToItem(0) } }

    // Push subscription and the news block of the active scopes.
    LaunchedEffect(model) {
        // Keyed on the model, so recompositions do not repeat load; it runs again only when this
        // composable enters the composition anew or receives another model instance.
        model.load()
    }
    // A banner appearing above the first row while the list is at the top is scrolled into view.
    LaunchedEffect(hasBanner, block = ScrollToTheTopIfBanner(hasBanner, listState, scrollToTheTop))

    // Both search handlers pair a model call with pushSearchPlusQuery through passResultTo: a row
    // tap uses currentQuery and the clear button uses fetchSavedQuery, so the model decides which
    // query the search screen opens with.
    val onSelectQuery = (model::currentQuery).passResultTo(navigation.pushSearchPlusQuery)
    val onClearAndSelectQuery = (model::fetchSavedQuery).passResultTo(navigation.pushSearchPlusQuery)
    // These are plain properties rather than flows, read on each composition of MainScreen; a
    // change to them shows only when the screen recomposes for another reason. They decide whether
    // the news and textbooks items exist in either layout.
    val showNews = model.isLoginCustomizationEnabled
    val showTextbooks = model.isNewsCustomizationEnabled

    // The nestedScroll modifier feeds the list or grid scroll into the top bar's behavior. The
    // account and login clicks use runBoth to pair the model handler with the matching dialog, and
    // the tab bar's navToMain is scrollToTheTop.
    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            MainTopBar(
                scrollBehavior = scrollBehavior,
                isMenuOpen = isMenuOpen,
                isAuthorized = isAuthorized,
                model = model,
                onAccountClick = (model::onAccountClick).runBoth(dialogs.showDialogAccount),
                onLoginClick = (model::onLoginInfoClick).runBoth(dialogs.showDialogLogin),
            )
        },
        bottomBar = {
            BottomTabBar(selected = Tab.Main, navToMain = scrollToTheTop)
        },
        containerColor = ScreenBackground
    ) { paddingValues ->
        if (isLandscapeExpanded || isPortraitExpanded) {
            // In expanded windows the search row sits above the grid rather than inside it, so it
            // stays in place while the cards scroll.
            Column(modifier = Modifier.padding(paddingValues).fillMaxSize()) {
                SearchRow(query, onSelectQuery, onClearAndSelectQuery)
                // Two fixed columns; being staggered, each card keeps its own height, so a short
                // card leaves no gap beside a tall one. The stable keys keep each card's state
                // when the banner or news item appears or disappears.
                LazyVerticalStaggeredGrid(
                    columns = StaggeredGridCells.Fixed(2),
                    modifier = Modifier.fillMaxSize().testTag("main_cards"),
                    contentPadding = PaddingValues(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalItemSpacing = 16.dp
                ) {
                    // The banner is the only item that spans both columns; each card takes one
                    // column, placed in order into whichever column is shorter.
                    if (hasBanner) {
                        item(key = "banner", span = StaggeredGridItemSpan.FullLine) { insertBanner(Modifier) }
                    }
                    // NewsCard gets its items and its empty flag from MainScreenViewModel and its
                    // retry from retryLoadNewsBlock; newsModel is used only for click tracking.
                    if (showNews) {
                        item(key = "news") {
                            NewsCard(model = newsModel, newsItems = newsItems, isEmpty = newsBlockEmpty, onRetry = model::retryLoadNewsBlock)
                        }
                    }
                    item(key = "codexes") { CodexesCard(model = codexesModel) }
                    item(key = "reviews") { ReviewsCard(model = reviewsModel) }
                    item(key = "info") { InfoCard(model = infoModel) }
                    if (showTextbooks) {
                        item(key = "textbooks") { TextbooksCard(model = textbooksModel) }
                    }
                }
            }
        } else {
            // In phone windows the same content goes into a LazyColumn driven by listState, so the
            // tab bar's scroll to the top and the banner effect act on it.
            MainList(
                modifier = Modifier.padding(paddingValues).fillMaxSize(),
                listState = listState,
                query = query,
                onSelectQuery = onSelectQuery,
                onClearAndSelectQuery = onClearAndSelectQuery,
                hasBanner = hasBanner,
                insertBanner = insertBanner,
                showNews = showNews,
                showTextbooks = showTextbooks,
                newsItems = newsItems,
                newsBlockEmpty = newsBlockEmpty,
                onRetry = model::retryLoadNewsBlock,
                newsModel = newsModel,
                codexesModel = codexesModel,
                reviewsModel = reviewsModel,
                infoModel = infoModel,
                textbooksModel = textbooksModel,
            )
        }
    }
}

/**
 * Lays out the phone column. Every argument is only passed through, and each card gets 16 dp side
 * padding because the column itself has only bottom content padding; the banner gets none, so it
 * spans the full width.
 */
@Composable
private fun MainList(
    modifier: Modifier,
    listState: LazyListState,
    query: String,
    onSelectQuery: () -> Unit,
    onClearAndSelectQuery: () -> Unit,
    hasBanner: Boolean,
    insertBanner: @Composable (Modifier) -> Unit,
    showNews: Boolean,
    showTextbooks: Boolean,
    newsItems: List<NewsListItem>,
    newsBlockEmpty: Boolean,
    onRetry: () -> Unit,
    newsModel: HomeNewsViewModel,
    codexesModel: HomeCodexesViewModel,
    reviewsModel: HomeReviewsViewModel,
    infoModel: MainViewModel,
    textbooksModel: HomeTextbooksViewModel,
) {
    LazyColumn(
        modifier = modifier.testTag("main_cards"),
        state = listState,
        contentPadding = PaddingValues(bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // As a sticky header the search row stays pinned while the cards scroll beneath it; it is
        // item 0, so scrollToItem(0) in MainScreen returns the list to its start.
        stickyHeader(key = "search") {
            SearchRow(query, onSelectQuery, onClearAndSelectQuery)
        }
        if (hasBanner) {
            item(key = "banner") { insertBanner(Modifier) }
        }
        if (showNews) {
            item(key = "news") {
                NewsCard(
                    modifier = Modifier.padding(horizontal = 16.dp),
                    model = newsModel,
                    newsItems = newsItems,
                    isEmpty = newsBlockEmpty,
                    onRetry = onRetry
                )
            }
        }
        item(key = "codexes") { CodexesCard(Modifier.padding(horizontal = 16.dp), codexesModel) }
        item(key = "reviews") { ReviewsCard(Modifier.padding(horizontal = 16.dp), reviewsModel) }
        item(key = "info") { InfoCard(Modifier.padding(horizontal = 16.dp), infoModel) }
        if (showTextbooks) {
            item(key = "textbooks") { TextbooksCard(Modifier.padding(horizontal = 16.dp), textbooksModel) }
        }
    }
}

/**
 * Menu button on the start side, account icon or login button on the end side; both fade as the
 * bar collapses. The menu lists advanced search, textbooks, preferences, social networks and
 * about; each row closes the menu through the view model.
 */
@Composable
private fun MainTopBar(
    scrollBehavior: TopAppBarScrollBehavior,
    isMenuOpen: Boolean,
    isAuthorized: Boolean?,
    model: MainScreenViewModel,
    onAccountClick: () -> Unit,
    onLoginClick: () -> Unit,
) {
    // The dropdown sits in the navigation slot next to the menu button, so it opens from that
    // corner of the bar.
    val navigation = LocalNavigation.current
    TopAppBar(
        title = { Text(stringResource(R.string.app_name)) },
        navigationIcon = {
            Box(modifier = Modifier.testTag("main_menu_button")) {
                // ToolbarMenuIconContent returns a function that is invoked right away with
                // isMenuOpen. The click toggles the menu, calling hideDialog while it is open and
                // showDialog while it is closed.
                ToolbarMenuIconContent(
                    onClick = if (isMenuOpen) model::hideDialog else model::showDialog,
                    toolbarState = scrollBehavior
                )(isMenuOpen)
            }
            WhiteDropdownMenu(expanded = isMenuOpen, onDismissRequest = model::dismissDialog) {
                // Advanced search opens with the state that createInfoDialogState builds at tap
                // time.
                MenuRow(stringResource(R.string.search_docs), R.drawable.la_search) {
                    navigation.pushAdvancedSearch(model.createInfoDialogState())
                }
                // The textbooks row navigates by the model's default action, not by a fixed route.
                MenuRow(stringResource(R.string.main_menu_textbooks), R.drawable.main_menu_textbooks) {
                    navigation.navByAction(model.getDefaultAction())
                }
                // These three rows each call a model event method first and then push their
                // screen.
                MenuRow(stringResource(R.string.main_menu_preferences), R.drawable.main_menu_preferences) {
                    model.onHomeEventOpened()
                    navigation.pushPreferences()
                }
                MenuRow(stringResource(R.string.main_menu_social), R.drawable.main_menu_social) {
                    model.onHomeEventTapped()
                    navigation.pushSocial()
                }
                MenuRow(stringResource(R.string.about_title), R.drawable.main_menu_about) {
                    model.onHomeEventDismiss()
                    navigation.pushAbout()
                }
            }
        },
        actions = {
            ToolbarButtonContent(
                onClick = onAccountClick,
                toolbarState = scrollBehavior,
                onButtonClick = onLoginClick
            )(isAuthorized)
        },
        colors = TopAppBarDefaults.topAppBarColors(containerColor = White),
        scrollBehavior = scrollBehavior
    )
}

/**
 * Gives every menu row one look: the text together with the icon drawn from the given drawable
 * resource id.
 */
@Composable
private fun MenuRow(text: String, icon: Int, onClick: () -> Unit) {
    DropdownMenuItem(
        text = { DropdownMenuItemText(text, painterResource(icon)) },
        onClick = onClick
    )
}

/**
 * The query the screen was opened with, or the search hint; a tap opens the query screen with
 * that query, the clear button empties it and opens the query screen empty.
 */
@Composable
private fun SearchRow(query: String, onSelectQuery: () -> Unit, onClearAndSelectQuery: () -> Unit) {
    // The outer box paints ScreenBackground so that, as a sticky header, it hides the cards
    // scrolling under it; its 16 dp padding frames the white rounded field.
    Box(modifier = Modifier.fillMaxWidth().background(ScreenBackground).padding(16.dp)) {
        // clickable comes before the inner padding, so the whole white field, padding included,
        // reacts to a tap.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(White, RoundedCornerShape(10.dp))
                .clickable(onClick = onSelectQuery)
                .testTag("main_search_row")
                .padding(horizontal = 16.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(painter = painterResource(R.drawable.la_search), contentDescription = null)
            // An empty query shows the hint in MediumGray; any other text shows in
            // PrimaryTextColor on a single line, cut with an ellipsis when too long.
            Text(
                text = query.ifEmpty { stringResource(R.string.main_search_hint) },
                modifier = Modifier.weight(1f).padding(horizontal = 12.dp, vertical = 12.dp),
                color = if (query.isEmpty()) MediumGray else PrimaryTextColor,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.bodyLarge
            )
            // The clear button exists only for a non-empty query. Its own click handler takes the
            // tap, so the row's onSelectQuery does not run as well.
            if (query.isNotEmpty()) {
                IconButton(onClick = onClearAndSelectQuery) {
                    Icon(imageVector = Icons.Default.Clear, contentDescription = stringResource(R.string.clear))
                }
            }
        }
    }
}

/**
 * The news of the active scopes (MainScreenViewModel's news block); when the block came back
 * empty, a retry button instead. The header and the see-all button open the news list.
 */
@Composable
private fun NewsCard(
    modifier: Modifier = Modifier,
    model: HomeNewsViewModel,
    newsItems: List<NewsListItem>,
    isEmpty: Boolean,
    onRetry: () -> Unit,
) {
    val navigation = LocalNavigation.current
    // One handler serves the card header and the see-all button, so both record the click before
    // opening the news list.
    val openNews = { model.trackNewsClick(); navigation.pushNews() }
    val title = stringResource(R.string.main_card_news)
    Card(
        modifier = modifier,
        name = title,
        all = stringResource(R.string.see_all),
        onClick = openNews,
        icon = painterResource(R.drawable.main_card_news),
        contentDescription = title
    ) {
        Column {
            // The empty flag, not the list size, picks the branch: with isEmpty false and no
            // items, the card shows only the see-all button.
            if (isEmpty) {
                Text(
                    text = stringResource(R.string.main_news_block_empty),
                    modifier = Modifier.padding(horizontal = 16.dp),
                    color = MediumGray,
                    style = MaterialTheme.typography.bodyMedium
                )
                TextButton(onClick = onRetry, modifier = Modifier.padding(horizontal = 8.dp)) {
                    Text(stringResource(R.string.retry))
                }
            } else {
                // Each row passes the result of trackNewsItemClick to
                // startActivityForNewsListItem; a missing title shows as an empty row.
                newsItems.forEach { item ->
                    CardRow(item.attributes.title.orEmpty()) {
                        navigation.startActivityForNewsListItem(model.trackNewsItemClick(item))
                    }
                }
            }
            Button(onClick = openNews, modifier = Modifier.padding(horizontal = 16.dp)) {
                Text(stringResource(R.string.see_all))
            }
        }
    }
}

@Composable
private fun CodexesCard(modifier: Modifier = Modifier, model: HomeCodexesViewModel) {
    val navigation = LocalNavigation.current
    // The card shows whatever the codexes flow holds, one row per item; an empty list adds no
    // rows.
    val codexes by model.codexes.collectAsState()
    val title = stringResource(R.string.navigation_codex_title)
    Card(
        modifier = modifier,
        name = title,
        all = stringResource(R.string.see_all),
        onClick = { model.trackCodexesClick(); navigation.pushCodex() },
        icon = painterResource(R.drawable.main_card_codex),
        contentDescription = title
    ) {
        Column {
            codexes.forEach { item ->
                CardRow(item.name) {
                    // Tracking runs before navigation, and each item carries its own action.
                    model.trackCodexClick(item)
                    navigation.navByAction(item.action)
                }
            }
        }
    }
}

@Composable
private fun ReviewsCard(modifier: Modifier = Modifier, model: HomeReviewsViewModel) {
    val navigation = LocalNavigation.current
    val reviews by model.reviews.collectAsState()
    val title = stringResource(R.string.review)
    Card(
        modifier = modifier,
        name = title,
        all = stringResource(R.string.see_all),
        onClick = { model.trackReviewsClick(); navigation.pushReview() },
        icon = painterResource(R.drawable.main_card_review),
        contentDescription = title
    ) {
        Column {
            reviews.forEach { item ->
                CardRow(item.name) {
                    model.trackReviewClick(item)
                    navigation.navByAction(item.action)
                }
            }
        }
    }
}

@Composable
private fun InfoCard(modifier: Modifier = Modifier, model: MainViewModel) {
    val navigation = LocalNavigation.current
    // The info card reads MainViewModel.dataFlow; each row tracks through trackInfoItemClick, then
    // navigates by the item's own action.
    val infoItems by model.dataFlow.collectAsState()
    val title = stringResource(R.string.main_card_info)
    Card(
        modifier = modifier,
        name = title,
        all = stringResource(R.string.see_all),
        onClick = { model.trackReferenceInfo(); navigation.pushInfo() },
        icon = painterResource(R.drawable.main_card_info),
        contentDescription = title
    ) {
        Column {
            infoItems.forEach { item ->
                CardRow(item.name) {
                    model.trackInfoItemClick(item)
                    navigation.navByAction(item.action)
                }
            }
        }
    }
}

@Composable
private fun TextbooksCard(modifier: Modifier = Modifier, model: HomeTextbooksViewModel) {
    // The textbooks card has no flow and always shows one fixed row.
    val navigation = LocalNavigation.current
    val title = stringResource(R.string.main_card_textbooks)
    Card(
        modifier = modifier,
        name = title,
        all = stringResource(R.string.see_all),
        onClick = (model::openTextbooks).passResultTo(navigation.navByAction),
        icon = painterResource(R.drawable.main_card_textbooks),
        contentDescription = title
    ) {
        // The header and the row take their action from different model calls, openTextbooks and
        // trackTextbooksAction, and both pass it to navByAction.
        CardRow(stringResource(R.string.main_card_textbooks_text), (model::trackTextbooksAction).passResultTo(navigation.navByAction))
    }
}

@Composable
private fun CardRow(text: String, onClick: () -> Unit) {
    // Every card row is full-width tappable text of up to three lines, cut with an ellipsis.
    Text(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        color = PrimaryTextColor,
        maxLines = 3,
        overflow = TextOverflow.Ellipsis,
        style = MaterialTheme.typography.bodyLarge
    )
}
