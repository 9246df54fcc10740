/*
 * Wraps the Material 3 Scaffold with app defaults: a light gray container color and content insets
 * that cover both the status and navigation bars. Every argument is passed through unchanged.
 */
package com.calvera.app.main.ui.layouts

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.union
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import app.ui.theme.AppColors

@Composable
fun Scaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    snackbarHost: @Composable () -> Unit = {},
    containerColor: Color = Color(AppColors.getLightGray().toULong()),
    contentWindowInsets: WindowInsets = windowInsets,
    content: @Composable (PaddingValues) -> Unit
) {
    // This call is fully qualified because this file's own Scaffold has the same name, and an
    // unqualified call would call itself.
    androidx.compose.material3.Scaffold(
        modifier = modifier,
        topBar = topBar,
        bottomBar = bottomBar,
        snackbarHost = snackbarHost,
        containerColor = containerColor,
        contentWindowInsets = contentWindowInsets,
        content = content
    )
}

private val windowInsets: WindowInsets
    @Composable
    get() = WindowInsets.statusBars.union(WindowInsets.navigationBars)
