package com.calvera.app.main.ui.screens.auth

import android.Manifest
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import colors.ScreenBackground
import com.calvera.app.main.ui.components.DialogLogout
import com.calvera.app.main.ui.components.showAuthError
import com.calvera.app.main.ui.dialogs.LocalDialogs
import com.calvera.app.main.ui.layouts.ScaffoldLayout
import com.calvera.app.main.ui.navigation.LocalNavigation
import com.calvera.app.main.ui.screens.auth.components.form.AuthFormScreen
import com.calvera.app.main.ui.tools.InternetAvailableEffect
import com.calvera.app.main.ui.tools.withRouter
import com.calvera.auth.model.UserInfo
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale
import views.authAlreadyAuthorized
import views.authSuccessScreen

@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun AuthScreen(
    model: AuthScreenViewModel = hiltViewModel(),
    isLogoutBlocked: Boolean
) {
    val screenState by model.screenState.collectAsState()
    // The prompt is offered only while the model reports the permission as pending, so a click
    // after that does nothing.
    val isPermissionPending by model.isPermissionPending.collectAsState()

    val showNotificationRationale = LocalDialogs.current.showNotificationRationale
    // POST_NOTIFICATIONS is a runtime permission only from API 33. Below that the state stays null
    // and no request is made.
    val permissionState = if (Build.VERSION.SDK_INT >= 33) {
        rememberPermissionState(Manifest.permission.POST_NOTIFICATIONS)
    } else {
        null
    }

    // The launcher has to be registered during composition, not inside the click handler. Its
    // result is ignored, since nothing on this screen changes after the user answers.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { }
    )

    ScaffoldLayout(
        contentWindowInsets = WindowInsets.systemBars,
        modifier = Modifier.fillMaxSize(),
        containerColor = ScreenBackground
    ) { paddingValues ->
        Box(modifier = Modifier.fillMaxSize()) {
            // Handlers that leave this screen are bound to the current router here, so the model
            // receives it together with the click.
            ScreenState(
                modifier = Modifier.padding(paddingValues),
                screenState = screenState,
                isLogoutBlocked = isLogoutBlocked,
                onUpdateUserInfo = model::update,
                onSubmitClick = model::onSubmitClick,
                onRetryClick = model::onRetryClick,
                onSuccessClick = withRouter(model::onSuccessClick, LocalNavigation.current.router),
                onLogoutClick = model::onLogoutClick,
                onWithoutAuthClick = withRouter(model::onWithoutAuthClick, LocalNavigation.current.router),
                onContinueClick = withRouter(model::onContinueClick, LocalNavigation.current.router),
                onLogoutCancelClick = model::onLogoutCancelClick,
                onLogoutConfirmClick = withRouter(model::onLogoutConfirmClick, LocalNavigation.current.router),
                onEnableNotificationsClick = {
                    // Ask for the notification permission unless it is granted; show the rationale when the system requires it
                    if (Build.VERSION.SDK_INT >= 33 && isPermissionPending &&
                        permissionState?.status?.isGranted != true
                    ) {
                        // After an earlier denial the system asks for a rationale, so the
                        // rationale dialog is shown instead of launching the system prompt
                        // directly.
                        if (permissionState?.status?.shouldShowRationale == true) {
                            showNotificationRationale()
                        } else {
                            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                        }
                    }
                }
            )
        }
    }

    // When connectivity returns, the model retries whatever step was interrupted.
    InternetAvailableEffect(
        action = { _, _ ->
            model.retry()
        }
    )
}

@Composable
private fun ScreenState(
    modifier: Modifier = Modifier,
    screenState: AuthState,
    isLogoutBlocked: Boolean,
    onEnableNotificationsClick: () -> Unit,
    onUpdateUserInfo: (UserInfo) -> Unit,
    onSubmitClick: () -> Unit,
    onRetryClick: () -> Unit,
    onSuccessClick: () -> Unit,
    onLogoutClick: () -> Unit,
    onWithoutAuthClick: () -> Unit,
    onContinueClick: () -> Unit,
    onLogoutCancelClick: () -> Unit,
    onLogoutConfirmClick: () -> Unit
) {
    when (screenState) {
        is AuthState.Form ->
            AuthFormScreen(
                modifier = modifier,
                userInfo = screenState.userInfo,
                userInfoForm = screenState.form,
                onUpdateUserInfo = onUpdateUserInfo,
                onSubmitClick = onSubmitClick,
                onWithoutAuthClick = onWithoutAuthClick
            )

        is AuthState.AlreadyCommercial -> {
            authAlreadyAuthorized(isLogoutBlocked, onContinueClick, onLogoutClick)
            // The logout confirmation is drawn over the already-authorized screen only while the
            // state asks for it.
            if (screenState.promptLogout) {
                DialogLogout(onLogoutCancelClick, onLogoutConfirmClick)
            }
        }

        is AuthState.Success -> {
            // The caller's padding is applied inside a full-size box, so the content is inset from
            // the system bars while the box still covers the screen.
            Box(modifier = Modifier.fillMaxSize().then(modifier)) {
                authSuccessScreen(isLogoutBlocked, onSuccessClick, onEnableNotificationsClick)
            }
        }

        is AuthState.Failure ->
            Box(modifier = Modifier.fillMaxSize().then(modifier)) {
                showAuthError(screenState.throwable, false, isLogoutBlocked, onWithoutAuthClick, onRetryClick)
            }

        is AuthState.Authorizing,
        is AuthState.Binding,
        is AuthState.Checking,
        is AuthState.Connecting,
        is AuthState.Submitting ->
            AuthProgressScreen()
    }
}

/**
 * Used for every in-flight state: a spinner centered on an otherwise empty screen.
 */
@Composable
fun AuthProgressScreen() {
    Box(modifier = Modifier.fillMaxSize()) {
        Box(modifier = Modifier.align(Alignment.Center)) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        }
    }
}
