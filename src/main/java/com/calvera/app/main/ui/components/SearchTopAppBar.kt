package com.calvera.app.main.ui.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextOverflow

// The bar of the search tree list (and of the refine screen, as TitleTopAppBar): a Material3 bar
// with the title and BackIconButton. The second flag (the screen's expanded layout) changes
// nothing in the bar.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SearchTopAppBar(title: String, isOnline: Boolean) {
    TopAppBar(
        title = { Text(text = title, maxLines = 1, overflow = TextOverflow.Ellipsis) },
        navigationIcon = { BackIconButton() },
    )
}
