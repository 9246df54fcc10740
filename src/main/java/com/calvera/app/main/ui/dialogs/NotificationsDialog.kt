/*
 * Shows a prompt asking the user to enable notifications, driven by a Boolean UI state from
 * PromptNotificationsViewModel. NotificationsDialog decides whether the prompt is visible. It then
 * picks either a full-screen phone layout or a centered tablet card, and hands each one a callback
 * that starts the system POST_NOTIFICATIONS permission request. The permission result, the "no
 * thanks" button and the back gesture all end in model.dismiss(), so every exit from the prompt
 * goes through the view model. The two layouts use the same strings and drawable and differ only
 * in sizing and constraints.
 */
package com.calvera.app.main.ui.dialogs

import android.Manifest
import android.content.pm.ActivityInfo
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.compose.foundation.Image
import androidx.compose.ui.unit.dp
import com.calvera.app.R
import com.calvera.app.main.ui.tools.LockActivityOrientation
import app.ui.theme.mauve
import app.ui.theme.OnboardingTitleTextStyle
import app.ui.theme.paleLavender

/**
 * Composes nothing visible while uiState is false. The caller's isTablet flag selects both the
 * layout and the orientation passed on. By default, model comes from viewModel(), which is scoped
 * to the nearest ViewModelStoreOwner.
 */
@Composable
fun NotificationsDialog(
    model: PromptNotificationsViewModel = viewModel(),
    isTablet: Boolean,
) {
    val state = model.uiState.collectAsState()
    // The launcher is created before the visibility check so it is registered on every
    // composition, not only while the prompt shows. Its callback ignores the granted/denied result
    // and dismisses in both cases, so a denial does not leave the prompt on screen.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) { model.dismiss() }

    if (state.value) {
        // Only requested while the prompt is visible: portrait for phones, unspecified (no
        // preference) for tablets.
        LockActivityOrientation(if (isTablet) {
            ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        })


        if (isTablet) {
            // A 70% opaque black scrim covers the whole screen behind the tablet card.
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = Color.Black.copy(alpha = 0.7f)
            ) {
                NotificationsTablet(model) {
                    launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
                }
            }
        } else {
            NotificationsMobile(viewModel = model) {
                launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }

        // Placed inside the visibility check, so back presses are intercepted only while the
        // prompt is showing.
        BackHandler(onBack = model::dismiss)
    }
}

/**
 * Full-screen phone layout: the icon, title and body stack down from the top, while the action
 * buttons stack up from the bottom.
 */
@Composable
fun NotificationsMobile(viewModel: PromptNotificationsViewModel, launch: () -> Unit) {
    ConstraintLayout(
        modifier = Modifier
            .background(paleLavender)
            .safeDrawingPadding()
            .fillMaxSize()
    ) {

        val (icon, title, body, launchButton, dismiss) = createRefs()

        Image(
            painterResource(R.drawable.promo_notification), stringResource(R.string.promo_enableNotifications),
            modifier = Modifier
                .padding(top = 0.dp, bottom = 16.dp, start = 26.dp, end = 26.dp)
                .constrainAs(icon) {
                    start.linkTo(parent.start)
                    top.linkTo(parent.top)
                    end.linkTo(parent.end)
                }
        )

        // Only the start edge is linked, so the title sits at the left with a 32dp inset instead
        // of being centered like the icon and body.
        Text(stringResource(R.string.promo_enableNotifications),
            modifier = Modifier
                .padding(top = 0.dp, bottom = 16.dp, start = 32.dp, end = 32.dp)
                .constrainAs(title) {
                    start.linkTo(parent.start)
                    top.linkTo(icon.bottom)
                },
            style = OnboardingTitleTextStyle
        )
        Text(stringResource(R.string.promo_enableNotifications_text),
            modifier = Modifier
                .padding(top = 0.dp, bottom = 32.dp, start = 32.dp, end = 32.dp)
                .constrainAs(body) {
                    start.linkTo(parent.start)
                    top.linkTo(title.bottom)
                    end.linkTo(parent.end)
                },
            style = MaterialTheme.typography.bodyMedium
        )

        // Anchored to the top of the dismiss button rather than to the body, so both buttons stay
        // together at the bottom and any spare height falls between the body and this button.
        Button(
            onClick = { launch() },
            modifier = Modifier
                .padding(top = 0.dp, bottom = 30.dp, start = 32.dp, end = 32.dp)
                .constrainAs(launchButton) {
                    start.linkTo(parent.start)
                    bottom.linkTo(dismiss.top)
                    end.linkTo(parent.end)
                    // The button stretches across the parent width; because padding comes before
                    // constrainAs, the visible button is inset by 32dp on each side.
                    width = Dimension.fillToConstraints
                }, colors = ButtonDefaults.buttonColors(containerColor = mauve),
            shape = RoundedCornerShape(5.dp)
        ) {
            Text(stringResource(R.string.promo_enableNotifications),
                style = MaterialTheme.typography.titleMedium
            )
        }


        TextButton(
            onClick = { viewModel.dismiss() },
            modifier = Modifier
                .padding(bottom = 30.dp)
                .constrainAs(dismiss) {
                    start.linkTo(parent.start)
                    // Pinned to the parent's bottom with a 30dp bottom padding, which makes it the
                    // anchor for the launch button above it.
                    bottom.linkTo(parent.bottom)
                    end.linkTo(parent.end)
                }
        ) {
            Text(stringResource(R.string.promo_noThanks),
                style = MaterialTheme.typography.titleMedium
            )
        }
    }
}


/**
 * Fixed-width card centered in the available safe area. Every element is chained from the top, so
 * the card's height wraps its content.
 */
@Composable
fun NotificationsTablet(viewModel: PromptNotificationsViewModel, launch: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .safeDrawingPadding(),
        contentAlignment = Alignment.Center
    ) {
        ConstraintLayout(
            modifier = Modifier
                .background(paleLavender, RoundedCornerShape(16.dp))
                .width(558.dp)
        ) {
            val (icon, title, body, launchButton, dismiss) = createRefs()

            Image(painterResource(R.drawable.promo_notification), stringResource(R.string.promo_enableNotifications),
                modifier = Modifier
                    .padding(top = 0.dp, bottom = 31.dp, start = 137.dp, end = 137.dp)
                    .constrainAs(icon) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                    })

            Text(stringResource(R.string.promo_enableNotifications),
                modifier = Modifier
                    .padding(top = 0.dp, bottom = 16.dp, start = 123.dp, end = 123.dp)
                    .constrainAs(title) {
                        start.linkTo(parent.start)
                        top.linkTo(icon.bottom)
                        end.linkTo(parent.end)
                    },
                style = OnboardingTitleTextStyle
            )

            Text(stringResource(R.string.promo_enableNotifications_text),
                modifier = Modifier
                    .padding(top = 0.dp, bottom = 32.dp, start = 123.dp, end = 123.dp)
                    .constrainAs(body) {
                        start.linkTo(parent.start)
                        top.linkTo(title.bottom)
                        end.linkTo(parent.end)
                    },
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )

            Button(
                onClick = { launch() },
                modifier = Modifier
                    .padding(top = 0.dp, bottom = 12.dp, start = 123.dp, end = 123.dp)
                    .constrainAs(launchButton) {
                        start.linkTo(parent.start)
                        // Placed directly under the body text, so its position depends on how tall
                        // the wrapped body text is.
                        top.linkTo(body.bottom)
                        end.linkTo(parent.end)
                    }, colors = ButtonDefaults.buttonColors(containerColor = mauve),
                shape = RoundedCornerShape(10.dp)
            ) {
                Text(stringResource(R.string.promo_enableNotifications),
                    style = MaterialTheme.typography.bodyLarge
                )
            }


            TextButton(
                { viewModel.dismiss() },
                modifier = Modifier.constrainAs(dismiss) {
                    start.linkTo(parent.start)
                    // The last link in the top-to-bottom chain; having no bottom constraint, it
                    // sets where the card's wrapped height ends.
                    top.linkTo(launchButton.bottom)
                    end.linkTo(parent.end)
                }
            ) {
                Text(stringResource(R.string.promo_noThanks),
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }
    }
}
