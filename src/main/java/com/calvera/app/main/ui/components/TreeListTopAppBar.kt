package com.calvera.app.main.ui.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable

// The bar over the full-screen section tree of the search tree list (and of the refine screen,
// as CloseTopAppBar): its close button returns to the list. No title.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TreeListTopAppBar(onCloseClick: () -> Unit) {
    TopAppBar(
        title = {},
        navigationIcon = { CloseIconButton(onClick = onCloseClick) },
    )
}
