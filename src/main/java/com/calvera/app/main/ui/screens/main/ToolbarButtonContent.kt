/*
 * Builds the toolbar's login slot as a composable lambda keyed on authorization state. When the
 * state is true it shows a clickable icon wired to onClick, when false a compact text button wired
 * to onButtonClick, and when null nothing is drawn. Both variants read collapsedFraction from the
 * shared TopAppBarScrollBehavior and fade as the app bar collapses. For example, a fraction of
 * 0.25 gives an alpha of 0.75, and a fully collapsed bar gives 0.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.calvera.app.main.ui.screens.main

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.calvera.app.R

import app.ui.theme.buttonContainerColor

/**
 * This function is not composable itself, but the lambda it returns is, so that lambda must be
 * called inside composition.
 */
internal fun ToolbarButtonContent(
	onClick: () -> Unit,
	toolbarState: TopAppBarScrollBehavior,
	onButtonClick: () -> Unit,
): @Composable (Boolean?) -> Unit = { isAuthorized ->
	if (isAuthorized == true) {
		// The remembered interaction source survives recomposition, and the unbounded ripple
		// spreads past the icon's bounds.
		Image(
			painter = painterResource(id = R.drawable.login_menu_icon),
			contentDescription = stringResource(id = R.string.login),
			modifier = Modifier
				.padding(10.dp)
				.clickable(
					interactionSource = remember {MutableInteractionSource()},
					indication = ripple(bounded = false),
					onClick = onClick
				)
				// Fades out as the toolbar collapses
				.alpha(1f - toolbarState.state.collapsedFraction)
		)
	} else if (isAuthorized == false) {
		// The width depends on screen width: a 360 dp screen gets 52 dp, and a screen of 390 dp or
		// wider gets 74 dp. The height stays at 32 dp.
		Button(
			modifier = Modifier
				.padding(top = 6.dp)
				.size(
					width = if (LocalConfiguration.current.screenWidthDp < 390)
						52.dp
					else
						74.dp,
					height = 32.dp
				)
				.alpha(1f - toolbarState.state.collapsedFraction),
			onClick = onButtonClick,
			shape = RoundedCornerShape(5.dp),
			colors = ButtonDefaults.buttonColors(containerColor = buttonContainerColor),
			contentPadding = PaddingValues(0.dp)
		) {
			// Because the button's content padding is zeroed, the 14 sp label gets the button's
			// full width and height.
			Text(
				stringResource(R.string.login2),
				fontSize = 14.sp,
				lineHeight = 17.sp
			)
		}
	}
}
