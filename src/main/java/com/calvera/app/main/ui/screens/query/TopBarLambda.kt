/*
 * Provides the top bar slot by calling SimpleTopAppBar with no arguments.
 */
package com.calvera.app.main.ui.screens.query

import androidx.compose.runtime.Composable
import com.calvera.app.main.ui.components.SimpleTopAppBar

internal val TopBarLambda: @Composable () -> Unit = {
	SimpleTopAppBar()
}
