/*
 * Renders the authorization flow inside a full-size scaffold, with content chosen by the screen
 * state collected from AuthScreenViewModel: a form, an already-authorized view with an optional
 * logout dialog, a success view, an error view or a spinner. User actions go to the view model as
 * method references. On the success view, the notification button either requests
 * POST_NOTIFICATIONS or shows a rationale dialog. Whenever an internet connection becomes
 * available, the model's retry is called, so a flow that stopped offline can resume without user
 * input.
 */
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
import app.ui.theme.ScreenBackground
import auth.components.AuthAlreadyAuthorized
import auth.components.AuthSuccessScreen
import com.calvera.app.main.ui.components.DialogLogout
import com.calvera.app.main.ui.components.showAuthError
import com.calvera.app.main.ui.dialogs.dialogState
import com.calvera.app.main.ui.layouts.Scaffold
import com.calvera.app.main.ui.navigation.LocalNavigation
import com.calvera.app.main.ui.screens.auth.components.form.AuthFormScreen
import com.calvera.app.main.ui.screens.auth.components.form.AuthFormViewModel
import com.calvera.app.main.ui.tools.InternetAvailableEffect
import com.calvera.app.main.ui.tools.runBoth
import com.calvera.app.main.ui.screens.auth.ScreenState as AuthState
import com.calvera.auth.model.UserInfo
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.google.accompanist.permissions.shouldShowRationale

/**
 * The isExpanded flag is passed down as isLogoutBlocked to every child view, and also as the
 * form's isExpanded.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
internal fun AuthScreen(
    model: AuthScreenViewModel = hiltViewModel(),
    isExpanded: Boolean,
    formModel: AuthFormViewModel = hiltViewModel()
) {
    val screenState by model.screenState.collectAsState()
    // While this is false, the notifications button does nothing, even on API 33 and above.
    val isPermissionPending by model.isPermissionPending.collectAsState()

    val showNotificationRationale = dialogState.current.showDialogNotifications
    // POST_NOTIFICATIONS exists only from API 33, so below that no permission state is created,
    // and the click handler checks the SDK level again before using it.
    val permissionState = if (Build.VERSION.SDK_INT >= 33) {
        rememberPermissionState(Manifest.permission.POST_NOTIFICATIONS)
    } else {
        null
    }

    // The launcher is registered during composition, as the activity result API requires, so the
    // click handler can launch it later.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission(),
        onResult = { }
    )

    Scaffold(
        contentWindowInsets = WindowInsets.systemBars,
        modifier = Modifier.fillMaxSize(),
        containerColor = ScreenBackground
    ) { paddingValues ->
        Box(modifier = Modifier.fillMaxSize()) {
            // Handlers that leave this screen run the model's handler, then go to the main screen.
            ScreenStateContent(
                modifier = Modifier.padding(paddingValues),
                screenState = screenState,
                isLogoutBlocked = isExpanded,
                formModel = formModel,
                onUpdateUserInfo = model::updateUserInfo,
                onSubmitClick = model::onLoginClick,
                onRetryClick = model::onRetryClick,
                onSuccessClick = (model::onSuccessClick).runBoth(LocalNavigation.current.navToMain),
                onLogoutClick = model::onLogoutClick,
                onWithoutAuthClick = (model::onScreenLogoutClick).runBoth(LocalNavigation.current.navToMain),
                onContinueClick = (model::onContinueClick).runBoth(LocalNavigation.current.navToMain),
                onLogoutCancelClick = model::onLogoutCancelClick,
                onLogoutConfirmClick = (model::onLogoutConfirmClick).runBoth(LocalNavigation.current.navToMain),
                onEnableNotificationsClick = {
                    // Ask for the notification permission unless it is granted; show the rationale when the system requires it
                    if (Build.VERSION.SDK_INT >= 33 && isPermissionPending &&
                        permissionState?.status?.isGranted != true
                    ) {
                        // The rationale flag is true after an earlier denial, so the app shows its
                        // own explanation dialog instead of the system prompt.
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

    // The value passed to the callback is ignored; every time a connection appears, retry is
    // called.
    InternetAvailableEffect(
        onInternetAvailable = { _ ->
            model.retry()
        }
    )
}

/**
 * Maps each screen state to one view and hands the same isLogoutBlocked flag to the form, the
 * already-authorized view, the success view and the error view.
 */
@Composable
private fun ScreenStateContent(
    modifier: Modifier = Modifier,
    screenState: AuthState,
    isLogoutBlocked: Boolean,
    formModel: AuthFormViewModel,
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
    // The five in-progress states (Authorizing, Binding, Checking, Connecting, Submitting) all
    // share one spinner. Because the when has no else branch, a new state will not compile until a
    // case is added here.
    when (screenState) {
        is AuthState.Form ->
            AuthFormScreen(
                modifier = modifier,
                userInfo = screenState.userInfo,
                userInfoForm = screenState.form,
                onUpdateUserInfo = onUpdateUserInfo,
                onSubmitClick = onSubmitClick,
                onWithoutAuthClick = onWithoutAuthClick,
                isExpanded = isLogoutBlocked,
                viewModel = formModel
            )

        is AuthState.AlreadyCommercial -> {
            AuthAlreadyAuthorized(isLogoutBlocked, onContinueClick, onLogoutClick)
            // The logout dialog is drawn over the already-authorized view only while the state's
            // promptLogout flag is set.
            if (screenState.promptLogout) {
                DialogLogout(onLogoutCancelClick, onLogoutConfirmClick)
            }
        }

        is AuthState.Success -> {
            // fillMaxSize comes first, and the caller's padding modifier is chained after it. The
            // view fills the screen, and the scaffold padding still applies.
            Box(modifier = Modifier.fillMaxSize().then(modifier)) {
                AuthSuccessScreen(isLogoutBlocked, onSuccessClick, onEnableNotificationsClick)
            }
        }

        is AuthState.Failure ->
            Box(modifier = Modifier.fillMaxSize().then(modifier)) {
                // In the error view, the without-auth action uses the same handler as the form, so
                // it also leaves for the main screen. The retry action stays on this screen.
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

@Composable
fun AuthProgressScreen() {
    // The outer box fills the screen and the inner box is aligned to its center, which keeps the
    // spinner centered both horizontally and vertically.
    Box(modifier = Modifier.fillMaxSize()) {
        Box(modifier = Modifier.align(Alignment.Center)) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        }
    }
}
