/*
 * Draws a three-item bottom navigation bar for the Main, Fav and History tabs. The caller passes
 * the currently selected Tab, and each item compares it with its own tab to pick the highlight and
 * the icon drawable. A click first logs the item's localized title through HomePageEvents, then
 * calls the matching navigation lambda. The rows are built with BottomTabBarItem and
 * BottomTabBarItemIcon, and the bar pads itself with the private windowInsets so it stays clear of
 * the keyboard and the system bars.
 */
package com.calvera.app.main.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemColors
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.calvera.app.R
import com.calvera.app.main.ui.dialogs.dialogFlags
import com.calvera.app.main.ui.navigation.LocalNavigation
import com.calvera.stat.flurry.HomePageEvents

import app.ui.theme.gray
import app.ui.theme.offWhite
import app.ui.theme.red
import app.ui.theme.silver
import app.ui.theme.violet

/**
 * The default lambdas read LocalNavigation.current when the bar is composed, so callers inside a
 * composition that provides it only need to pass selected; explicit lambdas bypass the local
 * entirely.
 */
@Composable
fun BottomTabBar(
    selected: Tab,
    navToMain: () -> Unit = LocalNavigation.current.navToMain,
    navToFav: () -> Unit = LocalNavigation.current.navToFav,
    navToHistory: () -> Unit = LocalNavigation.current.navToHistory
) {
    NavigationBar(
        modifier = Modifier.fillMaxWidth(),
        containerColor = offWhite,
        windowInsets = windowInsets
    ) {
        // Each title is resolved once and reused for the click log, the label and the
        // contentDescription, so the analytics event carries the localized text and differs by
        // device language.
        val mainTitle = stringResource(R.string.main_page_tabs_main)
        // Shared by all three items
        val colors = NavigationBarItemDefaults.colors(
            selectedTextColor = violet,
            indicatorColor = silver,
            unselectedTextColor = gray
        )
        // Only the item whose Tab equals the selected argument gets highlighted, so with three
        // distinct tabs at most one item is active.
        BottomTabBarItem(
            selected = selected == Tab.Main,
            onClick = {
                HomePageEvents.trackBottomBarClick(mainTitle)
                navToMain()
            },
            label = {
                Text(text = mainTitle)
            },
            icon = {
                BottomTabBarItemIcon(
                    selected = selected == Tab.Main,
                    selectedIcon = R.drawable.ic_bar_main,
                    unselectedIcon = R.drawable.ic_bar_main_unselected,
                    contentDescription = mainTitle
                )
            },
            colors = colors
        )
        val favTitle = stringResource(R.string.main_page_tabs_fav)
        // The Fav icon is wrapped in a Box so a badge can be layered over the same bounds as the
        // image.
        BottomTabBarItem(
            selected = selected == Tab.Fav,
            onClick = {
                HomePageEvents.trackBottomBarClick(favTitle)
                navToFav()
            },
            label = {
                Text(text = favTitle)
            },
            icon = {
                Box {
                    BottomTabBarItemIcon(
                        selected = selected == Tab.Fav,
                        selectedIcon = R.drawable.ic_bar_fav,
                        unselectedIcon = R.drawable.ic_bar_fav_unselected,
                        contentDescription = favTitle
                    )
                    // Small dot in the icon's top-end corner
                    if (dialogFlags.current.controlUnseen) {
                        // Drawn after the icon in the same Box, so it paints on top; it appears
                        // only while dialogFlags.current.controlUnseen is true.
                        Box(
                            modifier = Modifier
                                .size(6.dp)
                                .align(Alignment.TopEnd)
                                .background(red, shape = CircleShape)
                        )
                    }
                }
            },
            colors = colors
        )
        val historyTitle = stringResource(R.string.main_page_tabs_history)
        BottomTabBarItem(
            selected = selected == Tab.History,
            onClick = {
                HomePageEvents.trackBottomBarClick(historyTitle)
                navToHistory()
            },
            label = {
                Text(text = historyTitle)
            },
            icon = {
                BottomTabBarItemIcon(
                    selected = selected == Tab.History,
                    selectedIcon = R.drawable.ic_bar_history,
                    unselectedIcon = R.drawable.ic_bar_history_unselected,
                    contentDescription = historyTitle
                )
            },
            colors = colors
        )
    }
}

@Composable
fun RowScope.BottomTabBarItem(
    selected: Boolean,
    onClick: () -> Unit,
    label: @Composable () -> Unit,
    icon: @Composable () -> Unit,
    colors: NavigationBarItemColors
) {
    // Every item gets a fixed 80.dp height, whatever its label and icon sizes.
    NavigationBarItem(
        modifier = Modifier.height(80.dp),
        selected = selected,
        onClick = onClick,
        label = label,
        icon = icon,
        colors = colors
    )
}

@Composable
fun BottomTabBarItemIcon(
    selected: Boolean,
    @DrawableRes selectedIcon: Int,
    @DrawableRes unselectedIcon: Int,
    contentDescription: String
) {
    // The drawable swaps with selected, while contentDescription stays the tab title, so
    // accessibility services announce the same name in both states.
    Image(
        painter = painterResource(if (selected) selectedIcon else unselectedIcon),
        contentDescription = contentDescription
    )
}

/**
 * union keeps the larger inset on each side, then only drops the top. For example, with a 48px
 * navigation bar and a 300px keyboard open, the bottom padding is 300px, which lifts the bar above
 * the keyboard. When the keyboard closes, the padding falls back to 48px.
 */
private val windowInsets: WindowInsets
    @Composable
    get() = WindowInsets.ime
        .union(WindowInsets.systemBars)
        .only(WindowInsetsSides.Horizontal + WindowInsetsSides.Bottom)
