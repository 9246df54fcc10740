/*
 * Flag for banner presence plus its composable; defaults mean no banner and empty content.
 */
package com.calvera.app.banners.presentation.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

data class BannerScope(
    val hasBanner: Boolean = false,
    val insertBanner: @Composable (Modifier) -> Unit = {}
)
