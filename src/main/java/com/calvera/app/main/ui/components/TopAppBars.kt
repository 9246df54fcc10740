/*
 * Holds small bar pieces: a close button that runs its callback, a back button that pops the
 * navigation stack, and a text-only TopAppBar that SmallTopAppBar forwards to.
 */
package com.calvera.app.main.ui.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.calvera.app.R
import com.calvera.app.main.ui.navigation.LocalNavigation

// Plain Material3 bars with a text title.

@Composable
fun CloseIconButton(onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        // contentDescription is null, so accessibility services get no label for this icon.
        Icon(painter = painterResource(R.drawable.ic_close), contentDescription = null)
    }
}

/** Leaves the screen through the navigation; its icon is TopAppBarComposables.iconContent. */
@Composable
fun BackIconButton() {
    // popBackStack is read from LocalNavigation during composition, so this button needs a
    // navigation provider above it.
    IconButton(onClick = LocalNavigation.current.popBackStack, content = TopAppBarComposables.iconContent)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SimpleTopAppBar(title: String = "") {
    TopAppBar(title = { Text(title) })
}

@Composable
fun SmallTopAppBar(title: String) = SimpleTopAppBar(title)
