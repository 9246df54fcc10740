/*
 * Shows an account panel whose content follows the `uiState` of `PromptAccountViewModel`. Nothing
 * is drawn while the state is `Hidden`. `Loading` shows a centred spinner. Otherwise `Failure` or
 * `Success` is rendered either as `AccountTablet`, a fixed-size card over a dimmed backdrop when
 * `visible` is true, or as the full-screen `AccountMobile`. Tapping logout calls `confirmLogout`,
 * and `DialogLogout` is drawn while a `Success` state carries `promptLogout`. The back press and
 * the dismiss controls all route to `reset`, and regained connectivity calls `retryLoad`.
 */
package com.calvera.app.main.ui.dialogs

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel

import com.calvera.app.R
import com.calvera.app.main.ui.components.AuthMobile
import com.calvera.app.main.ui.components.DialogLogout
import com.calvera.app.main.ui.components.NegativeButton
import com.calvera.app.main.ui.components.PositiveButton
import com.calvera.app.main.ui.tools.InternetAvailableEffect
import com.calvera.app.main.ui.tools.consumePointerEvents

import app.ui.theme.background
import app.ui.theme.controlHighlight
import app.ui.theme.copper
import app.ui.theme.sugar

@Composable
internal fun DialogAccount(
    visible: Boolean = false,
    viewModel: PromptAccountViewModel = hiltViewModel()) {
  // Each new state emitted by the view model triggers recomposition, and `modelState.value` is
  // read afresh at every check below.
  val modelState = viewModel.uiState.collectAsState()

  // While the state is `Hidden`, nothing here is composed, not even `BackHandler` or the
  // connectivity effect, so back presses are left to other handlers.
  if (modelState.value !is LoginState.Hidden) {

    // The explicit cast is needed because `State.value` is a property getter, which Kotlin cannot
    // smart-cast after the `is` check.
    if (modelState.value is LoginState.Success && (modelState.value as LoginState.Success).promptLogout) {
        // The arguments are positional, so the first receives `cancelLogout` and the second
        // `logout`. The dialog is composed before the panel content.
        DialogLogout(
            viewModel::cancelLogout,
            viewModel::logout)
    }

    // `Loading` is checked before `visible`, so a spinner replaces either layout. `visible` is
    // still passed on so the spinner matches the dimmed or opaque style.
    if (modelState.value is LoginState.Loading) {
      EmptyState(visible)
    } else if (visible) {
      // A full-screen black layer at 70% opacity sits behind the centred card.
      Surface(
          modifier = Modifier
              .fillMaxSize(),
          color = Color.Black.copy(alpha = 0.7f)) {
        AccountTablet(
          state = modelState.value,
          onLogoutClick = viewModel::confirmLogout,
          onDismiss = viewModel::reset,
          onRetryClick = viewModel::retry
        )
      }
    } else
      AccountMobile(
        state = modelState.value,
        onLogoutClick = viewModel::confirmLogout,
        onDismiss = viewModel::reset,
        onRetryClick = viewModel::retry)

    // Both the system back press and the on-screen back and close controls end in `reset`.
    BackHandler(onBack = viewModel::reset)

    // The callback argument is ignored. This calls `retryLoad`, which is a different method from
    // the `retry` wired to the retry button.
    InternetAvailableEffect { _ ->
      viewModel.retryLoad()
    }
  }

}

/**
 * Places the title at the top-left, the login row under it spanning the width, and the logout and
 * close buttons pinned to the bottom.
 */
@Composable
private fun AccountContent(login: String, onLogoutClick: ()-> Unit, onDismiss:()->Unit) {

      ConstraintLayout(modifier = Modifier
          .background(background)
          .statusBarsPadding()
          .fillMaxSize()
          .consumePointerEvents(false)) {
        // `createRefs` destructuring gives one reference per constrained child.
        val (loginTitle, loginName, logoutButton) = createRefs()

        Text(
            stringResource(id = R.string.dialog_account_login_title),
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .constrainAs(loginTitle){
                  start.linkTo(parent.start)
                  top.linkTo(parent.top)
                },
            style = sugar
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 24.dp)
                .constrainAs(loginName) {
                  start.linkTo(parent.start)
                  top.linkTo(loginTitle.bottom)
                  // Linking both start and end lets `fillMaxWidth` span the full width between the
                  // parent edges.
                  end.linkTo(parent.end)
                }
        ) {
          // The clip comes before the background, so the light grey fill takes the 12dp rounded
          // corners.
          Row(modifier = Modifier
              .clip(RoundedCornerShape(12.dp))
              .background(Color.LightGray)
              .fillMaxWidth()) {
            Text(
                stringResource(id = R.string.dialog_account_logo),
                modifier = Modifier.padding(16.dp, 18.dp),
                style = copper
            )
            Text(
                text = login,
                modifier = Modifier.padding(vertical = 18.dp),
                color = controlHighlight,
                style = copper
            )
          }
        }

        // Anchored only to the parent bottom, so this column stays at the bottom however tall the
        // content above is.
        Column(
            modifier = Modifier.constrainAs(logoutButton) {
              start.linkTo(parent.start)
              end.linkTo(parent.end)
              bottom.linkTo(parent.bottom)
            }
        ) {
          HorizontalDivider()
          Spacer(modifier = Modifier.height(16.dp))
          // Logout sits above close, with 16dp spacers around and between them.
          NegativeButton(
              modifier = Modifier.padding(horizontal = 16.dp),
              onClick = onLogoutClick,
          ) {
            Text(stringResource(id = R.string.dialog_account_logout))
          }
          Spacer(modifier = Modifier.height(16.dp))
          PositiveButton(
              modifier = Modifier.padding(horizontal = 16.dp),
              onClick = onDismiss,
          ) {
            Text(stringResource(id = R.string.dialog_account_close))
          }
          Spacer(modifier = Modifier.height(16.dp))
        }
      }
  }

/**
 * Draws a 504 by 410 dp card with 16dp rounded corners, centred on the screen, with a back button
 * above the state content.
 */
@Composable
private fun AccountTablet(state: LoginState, onLogoutClick: () -> Unit, onDismiss: () -> Unit, onRetryClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .statusBarsPadding(),
        contentAlignment = Alignment.Center) {

      // The background is applied before `size`, so it fills the whole 504 by 410 area. Padding
      // comes after `size`, so the 38dp horizontal inset lies inside that width.
      Column(
          modifier = Modifier
              .background(
                  color = background,
                  RoundedCornerShape(16.dp))
              .size(504.dp, 410.dp)
              .padding(horizontal = 38.dp)
      ) {
        // Zero content padding keeps the outlined button tight around the back icon.
        OutlinedButton(
            onClick = onDismiss,
            modifier = Modifier.padding(start = 16.dp, top = 24.dp, bottom = 32.dp),
            contentPadding = PaddingValues(0.dp)
        ) {
          Icon(
              painter = painterResource(id = R.drawable.ic_back),
              contentDescription = "Назад")
        }


        // Only `Failure` and `Success` add content. Any other state leaves just the back button.
        // `AuthMobile` gets `true`, `true` here, against `true`, `false` in the mobile layout.
        when (state) {
          is LoginState.Failure ->
            AuthMobile(
                state.throwable,
                true,
                true,
                onRepeat = onRetryClick)
          is LoginState.Success ->
            AccountContent(state.login, onLogoutClick, onDismiss)

          else -> {}
        }
      }
    }
}

/**
 * Full-screen version of the same panel, with a clickable back image in place of an outlined
 * button.
 */
@Composable
private fun AccountMobile(state: LoginState, onLogoutClick: () -> Unit, onDismiss: () -> Unit, onRetryClick: () -> Unit) {


        Column(
            modifier = Modifier
                .background(background)
                .statusBarsPadding()
                .fillMaxSize()
                .consumePointerEvents(false)) {

          Image(
              painter = painterResource(id = R.drawable.ic_back),
              contentDescription = "Назад",
              modifier = Modifier
                  .padding(start = 16.dp, top = 20.dp, bottom = if (state is LoginState.Failure) 0.dp else 32.dp)
                  .clickable(
                      indication = ripple(bounded = false),
                      interactionSource = remember { MutableInteractionSource() },
                      onClick = onDismiss
                  )
          )

          when (state) {
            is LoginState.Failure ->
              AuthMobile(
                  state.throwable,
                  true,
                  false,
                  onRepeat = onRetryClick)
            is LoginState.Success ->
              AccountContent(state.login, onLogoutClick, onDismiss)

            else -> {}
          }
        }

}

/**
 * Shows a centred spinner either on the dimmed backdrop when `visible` is true, or on the opaque
 * app background otherwise.
 */
@Composable
private fun EmptyState(visible: Boolean) {
  if (visible)
    Surface(
        modifier = Modifier
            .fillMaxSize(),
        color = Color.Black.copy(alpha = 0.7f)) {
      ConstraintLayout(modifier = Modifier
          .statusBarsPadding()
          .fillMaxSize()) {
        val (progressRef) = createRefs()

        // Linking all four sides to the parent centres the indicator both ways.
        CircularProgressIndicator(
            modifier = Modifier.constrainAs(progressRef) {
              start.linkTo(parent.start)
              top.linkTo(parent.top)
              end.linkTo(parent.end)
              bottom.linkTo(parent.bottom)
            }
        )
      }
    }
  else
    ConstraintLayout(modifier = Modifier
        .background(background)
        .statusBarsPadding()
        .fillMaxSize()
        .consumePointerEvents(false)) {
      val (progressRef) = createRefs()

      CircularProgressIndicator(
          modifier = Modifier.constrainAs(progressRef) {
            start.linkTo(parent.start)
            top.linkTo(parent.top)
            end.linkTo(parent.end)
            bottom.linkTo(parent.bottom)
          }
      )
    }
}
