package com.calvera.app.main.ui.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable

// Written here: the search tree list (and the refine screen, as CloseTopAppBar) import it from
// this package, but it existed nowhere. The bar over the full-screen section tree: its close
// button returns to the list. Guess: no title.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TreeListTopAppBar(onCloseClick: () -> Unit) {
    TopAppBar(
        title = {},
        navigationIcon = { CloseIconButton(onClick = onCloseClick) },
    )
}
