package com.calvera.app.main.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.text.style.TextOverflow

// The bar of the codex, review, favourites and folders screens: a Material3 medium bar with a
// text title; without a navigation icon given, it shows BackIconButton.
// zeroItemColor is the container colour when specified (the folders screen passes its
// background colour there).
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MediumTopAppBar(
    modifier: Modifier = Modifier,
    scrollBehavior: TopAppBarScrollBehavior? = null,
    title: String,
    colors: TopAppBarColors = TopAppBarDefaults.mediumTopAppBarColors(),
    zeroItemColor: Color = Color.Unspecified,
    actions: @Composable RowScope.() -> Unit = {},
    navigationIcon: @Composable () -> Unit = { BackIconButton() },
) {
    androidx.compose.material3.MediumTopAppBar(
        title = { Text(text = title, maxLines = 1, overflow = TextOverflow.Ellipsis) },
        modifier = modifier,
        navigationIcon = navigationIcon,
        actions = actions,
        colors = if (zeroItemColor.isSpecified) colors.copy(containerColor = zeroItemColor) else colors,
        scrollBehavior = scrollBehavior
    )
}
