/*
 * Renders a loading-aware, collapsible list of info groups inside a screen scaffold with a
 * collapsing top app bar. InfoScreen collects the view model's infoList and expanded flows and
 * passes them to InfoList. InfoList shows a spinner until groups arrive, then a LazyColumn with an
 * optional banner, one header per group, and the child rows of expanded groups only. Expanded
 * state lives in the view model as a map from group index to flag, and header clicks write the
 * toggled flag back through it. Item clicks go to selectInfoListItem, combined through runBoth
 * with the current navigation action.
 */
package com.calvera.app.main.ui.screens.info

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.calvera.app.banners.presentation.ui.bannerState
import com.calvera.app.main.ui.components.MediumTopAppBar
import com.calvera.app.main.ui.layouts.Scaffold
import com.calvera.app.main.ui.navigation.LocalNavigation
import com.calvera.app.main.ui.tools.dropShadow
import com.calvera.app.main.ui.tools.runBoth
import com.calvera.onlinex.model.InfoListItem
import kotlinx.coroutines.flow.update
import app.search.InfoList
import app.search.InfoListGroup
import app.ui.theme.gray
import app.ui.theme.paleAzure

/**
 * Builds the lazy list from the groups and the index-keyed expanded map; a group missing from the
 * map counts as collapsed.
 */
@Composable
fun InfoList(
    modifier: Modifier = Modifier,
    infoList: InfoList,
    expanded: Map<Int, Boolean>,
    onClick: (InfoListItem) -> Unit,
    setExpanded: (Int, Boolean) -> Unit,
) {
    // An empty group list is treated as still loading, so a loaded list with no groups also keeps
    // the spinner.
    val showProgressBar = infoList.groups.isEmpty()
    // The current banner state is destructured into a flag saying whether a banner exists and a
    // composable that draws it.
    val (hasBanner, insertBanner) = bannerState.current
    Box(modifier) {
        if (showProgressBar) {
            CircularProgressIndicator(Modifier.align(Alignment.Center))
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(vertical = 12.dp),
            ) {
                if (hasBanner) {
                    // A fixed key keeps the banner distinct from the index-based group and item
                    // keys.
                    item(key = "banner") {
                        insertBanner(Modifier)
                    }
                }
                // Group identity is positional: group 2 is read from expanded[2] and keyed
                // "group=2", so the stored flags follow indices, not group contents.
                infoList.groups.forEachIndexed { index, infoListGroup ->
                    val isExpanded = expanded[index] ?: false
                    item(key = "group=${index}") {
                        InfoListGroup(
                            Modifier.animateItem(),
                            infoListGroup,
                            isExpanded,
                        ) {
                            // The Boolean handed back by InfoListGroup is ignored; the captured
                            // isExpanded is negated instead, so a collapsed group sends
                            // setExpanded(index, true).
                            setExpanded(index, !isExpanded)
                        }
                    }
                    // Child rows are emitted only for expanded groups, so collapsing removes them
                    // from the list and animateItem can animate the change.
                    if (isExpanded) {
                        // Keys combine the group and item indices, so item 0 of group 1 and item 0
                        // of group 3 never collide.
                        itemsIndexed(
                            items = infoListGroup.items,
                            key = { i, _ -> "\n                                group=$index\n                                item=$i\n                                " },
                            contentType = { _, _ -> null }
                        ) { i, item ->
                            InfoListItem(
                                Modifier.animateItem(),
                                item,
                            ) {
                                onClick(item)
                            }
                        }

                    }

                }
            }
        }
    }
}

/**
 * Draws a full-width clickable group header whose click reports the negated current flag.
 */
@Composable
fun InfoListGroup(
    modifier: Modifier = Modifier,
    infoListGroup: InfoListGroup,
    isExpanded: Boolean,
    setExpanded: (Boolean) -> Unit,
) {
    Box(
        modifier
            .fillMaxWidth()
            .clickable {
                setExpanded(!isExpanded)
            }) {
        Row(
            Modifier.padding(horizontal = 12.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Crossfade(targetState = isExpanded, label = "isExpanded") {}
            Text(
                text = infoListGroup.name,
                color = gray,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

/**
 * Draws one clickable child row that forwards clicks to onClick without arguments.
 */
@Composable
fun InfoListItem(
    modifier: Modifier = Modifier,
    infoListItem: InfoListItem,
    onClick: () -> Unit,
) {
    Box(
        modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
    ) {
        Row(
            Modifier.padding(horizontal = 12.dp, vertical = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // A fixed 24dp spacer indents the item name from the start of the row.
            Spacer(modifier = Modifier.size(24.dp, 24.dp))
            Text(
                text = infoListItem.name,
                color = gray
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InfoScreen(
    infoViewModel: InfoViewModel = hiltViewModel(),
) {
    // Both flows are collected as state, so any new list or expanded map recomposes the screen.
    val infoList: InfoList by infoViewModel.infoList.collectAsState()
    val expanded by infoViewModel.expanded.collectAsState()
    // With exit-until-collapsed behaviour, the bar shrinks as the content scrolls up and expands
    // again only once the content is back at its top.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()

    // Attaching the nested scroll connection here lets the LazyColumn's scrolling drive the top
    // app bar's collapse.
    Scaffold(
        Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        {
            // The bar gets a faint shadow, black at 4% alpha, offset 1dp downward.
            MediumTopAppBar(
                Modifier.dropShadow(
                    Color.Black.copy(alpha = 0.04f),
                    0.dp,
                    offset = DpOffset(0.dp, 1.dp),
                ),
                scrollBehavior,
                stringResource(2131886401),
            )
        },
        {},
    ) { paddingValues ->
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = paleAzure,
        ) {
            // The scaffold's padding is applied so the list starts below the top app bar.
            InfoList(
                modifier = Modifier.padding(paddingValues).fillMaxSize(),
                infoList,
                expanded,
                (infoViewModel::selectInfoListItem).runBoth(LocalNavigation.current.navByAction),
                { index, isExpanded ->
                    // Merges the group's new expanded flag into the stored map
                    infoViewModel.expanded.update { it + mapOf(index to isExpanded) }
                },
            )
        }
    }
}
