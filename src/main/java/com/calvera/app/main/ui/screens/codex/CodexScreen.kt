/*
 * Shows the codex as a scrolling list of tappable names under a collapsing top bar. CodexScreen
 * collects the view model's state and passes the current ItemList to CodexList. CodexList shows
 * either a centered spinner or a LazyColumn of CodexListItem rows, with an optional banner as the
 * first row. A tap on a row sends that CodexListItem to the onClick built in CodexScreen, which
 * joins the view model's selection handler and the navigation action with runBoth.
 */
package com.calvera.app.main.ui.screens.codex

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel

import com.calvera.app.R
import com.calvera.app.banners.presentation.ui.bannerState
import com.calvera.app.main.ui.components.MediumTopAppBar
import com.calvera.app.main.ui.layouts.Scaffold
import com.calvera.app.main.ui.navigation.LocalNavigation
import com.calvera.app.main.ui.tools.ReportShortcut
import com.calvera.app.main.ui.tools.runBoth
import com.calvera.app.main.ui.tools.dropShadow
import com.calvera.onlinex.model.CodexListItem

import app.search.ItemList
import app.ui.theme.black
import app.ui.theme.pureWhite

/**
 * Holds no state of its own: the caller owns the list and decides what a tap does.
 */
@Composable
fun CodexList(
    modifier: Modifier = Modifier,
    codexList: ItemList,
    onClick: (CodexListItem) -> Unit
) {
    // An empty list is shown as still loading
    val isLoading = codexList.items.isEmpty()
    // Yields a flag and a composable that draws the banner; the composable is called only when the
    // flag is true.
    val (hasBanner, insertBanner) = bannerState.current
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        if (isLoading) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 0.dp, vertical = 12.dp),
                content = {
                    if (hasBanner) {
                        // The String key "banner" cannot clash with the row keys, which are Int
                        // indexes: the first row's key is 0, not "banner".
                        item(key = "banner") { insertBanner(Modifier) }
                    }
                    itemsIndexed(
                        items = codexList.items,
                        key = { index, _ -> index }
                    ) { _, item ->
                        CodexListItem(
                            modifier = Modifier.animateItem(),
                            codexListItem = item,
                            onClick = { onClick(item) }
                        )
                    }
                }
            )
        }
    }
}

/**
 * The caller's modifier comes first, so animateItem from CodexList applies before fillMaxWidth and
 * clickable.
 */
@Composable
fun CodexListItem(
    modifier: Modifier = Modifier,
    codexListItem: CodexListItem,
    onClick: () -> Unit
) {
    // The whole full-width box takes the tap, not just the text.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = codexListItem.name,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            color = black
        )
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CodexScreen(viewModel: CodexViewModel = hiltViewModel()) {
    val codexListState by viewModel.state.collectAsState()
    // The Scaffold's nestedScroll below feeds this behavior the list's scroll events, so the bar
    // collapses as the list scrolls up and comes back as soon as it scrolls down.
    val topBarScrollBehavior = TopAppBarDefaults.enterAlwaysScrollBehavior()
    // The top bar's drop shadow is black at 4% alpha, shifted 1dp down; the empty snackbarHost
    // means this screen shows no snackbars.
    Scaffold(
        modifier = Modifier.nestedScroll(topBarScrollBehavior.nestedScrollConnection),
        topBar = {
            MediumTopAppBar(
                modifier = Modifier.dropShadow(
                    Color.Black.copy(alpha = 0.04f),
                    0.dp,
                    offset = DpOffset(0.dp, 1.dp)
                ),
                scrollBehavior = topBarScrollBehavior,
                title = stringResource(R.string.navigation_codex_title)
            )
        },
        snackbarHost = {}
    ) { paddingValues ->
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = pureWhite
        ) {
            // Padding by paddingValues keeps the list clear of the top bar. A row tap goes through
            // the function that runBoth builds from the view model's selection handler and
            // navByAction.
            CodexList(
                modifier = Modifier
                    .padding(paddingValues)
                    .fillMaxSize(),
                codexList = codexListState,
                onClick = (viewModel::onCodexListItemSelected)
                    .runBoth(LocalNavigation.current.navByAction)
            )
        }
    }
    // Composed after the Scaffold and outside its content, with the string "codex".
    ReportShortcut("codex")
}
