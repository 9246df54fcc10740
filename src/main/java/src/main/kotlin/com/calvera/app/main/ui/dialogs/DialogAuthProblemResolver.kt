/*
 * Shows a full-screen auth error panel while the view model's problems flow holds a non-null
 * value, and renders nothing otherwise. The panel hands the logout and retry actions straight to
 * the view model. A back press calls dismissAlert instead of leaving the screen.
 */
package com.calvera.app.main.ui.dialogs

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import app.ui.theme.LightGray
import com.calvera.app.main.ui.components.showAuthError
import com.calvera.app.main.ui.layouts.Scaffold

@Composable
internal fun DialogAuthProblemResolver(isSinoName: Boolean, viewModel: AuthAlertViewModel = viewModel()) {
    val problem = viewModel.problems.collectAsState().value
    // While problems is null, this composable emits no UI at all.
    if (problem !== null) {
        Scaffold(
            containerColor = LightGray,
        ) { paddingValues ->
            Box(
                Modifier
                    .padding(paddingValues)
                    .fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                showAuthError(
                    authOrDataExcept = problem,
                    canShow = true,
                    isSinoName = isSinoName,
                    logoutWithoutAuth = viewModel::logoutWithoutAuth,
                    retryAuth = viewModel::retryAuth,
                )
            }

            // Placed inside the Scaffold, so back is intercepted only while a problem is shown;
            // otherwise back falls through to outer handlers.
            BackHandler(onBack = viewModel::dismissAlert)
        }
    }
}
