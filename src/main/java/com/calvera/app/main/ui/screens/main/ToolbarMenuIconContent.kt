/*
 * Builds the toolbar's menu toggle as a composable lambda. The drawable switches between close and
 * open icons based on isMenuOpen, a tap calls onClick, and the icon fades with the toolbar's
 * collapse fraction, so at a fraction of 1 its alpha is 0.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.calvera.app.main.ui.screens.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.calvera.app.R

/**
 * Modifier order matters here. Clipping the 44 dp square to a 22 dp corner radius makes a circle
 * before clickable, so the ripple is round. Padding comes after clickable, so the whole 44 dp
 * stays tappable while the image is inset to 32 dp.
 */
internal fun ToolbarMenuIconContent(
	onClick: () -> Unit,
	toolbarState: TopAppBarScrollBehavior,
): @Composable (Boolean) -> Unit = { isMenuOpen ->
	Image(
		painter = painterResource(id = if (isMenuOpen) R.drawable.ic_menu_side_close_24dp else R.drawable.ic_menu_side_open_24dp),
		contentDescription = "Открыть главное меню",
		modifier = Modifier
			.width(44.dp)
			.height(44.dp)
			.clip(RoundedCornerShape(22.dp))
			.clickable(onClick = onClick)
			.padding(6.dp)
			// Fades out as the toolbar collapses
			.alpha(1f - toolbarState.state.collapsedFraction)
	)
}
