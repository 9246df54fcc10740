/*
 * Shows a login-instructions screen whose visibility comes from a shared view model, as a centered
 * card over a dark scrim on tablets or as a full-screen list on phones. Both layouts wrap the same
 * step-by-step content and call the view model's hide on their close control, and system back
 * calls it too. On API 31 and later, an alert dialog with the same content is also shown when
 * isHandledByOwnApp returns false for a view intent on the login address. That check runs only
 * when the screen becomes visible.
 */
package com.calvera.app.main.ui.dialogs

import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.calvera.app.R
import com.calvera.app.util.PackageUtils.isHandledByOwnApp
import app.ui.theme.AppTypography
import app.ui.theme.bgColor
import app.ui.theme.onBackGroundColor

@Composable
fun DialogLogin(
    viewModel: DialogVisibilityViewModel = hiltViewModel(),
    isTablet: Boolean = false
) {
    val isVisible by viewModel.visibleState.collectAsState()
    val context = LocalContext.current
    // The key is isVisible, so the check runs once each time the screen goes from hidden to
    // visible, and recompositions while visible reuse the result. While hidden it yields false
    // without querying.
    val incognitoInstalled = remember(
        isVisible
    ) {
        if (isVisible) {
            val browserIntent = Intent(Intent.ACTION_VIEW).apply {
                data = Uri.parse("https://login.legalref.example/m/")
            }
            // The result depends only on what isHandledByOwnApp reports for this intent. Nothing
            // here launches the intent.
            isHandledByOwnApp(context, browserIntent)
        } else false
    }
    if (isVisible) {
        // Both conditions must hold: the check returned false, and the device runs API 31 (S) or
        // later. On older releases the alert never appears, whatever the check returns. The alert
        // is composed alongside the tablet or phone layout below, not instead of it.
        if (!incognitoInstalled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ShowAlert(viewModel::hide)
        }

        if (isTablet) {
            // The full-size surface at 70% black acts as the scrim behind the tablet card. The
            // phone layout draws its own opaque background, so it has no scrim.
            Surface(
                modifier = Modifier.fillMaxSize(),
                color = Color.Black.copy(alpha = 0.7f)
            ) {
                LoginTablet(viewModel::hide)
            }
        } else {
            LoginMobile(viewModel::hide)
        }
        // This routes system back to hide only while the screen is composed, so back presses are
        // not intercepted when it is hidden.
        BackHandler(onBack = viewModel::hide)
    }
}

@Composable
private fun ShowAlert(onDismissClick: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismissClick,
        confirmButton = {
            TextButton(
                onClick = onDismissClick,
                content = {
                    Text(text = stringResource(android.R.string.ok))
                }
            )
        },
        text = {
            LoginContent()
        },
        containerColor = bgColor,
    )
}

@Composable
fun LoginTablet(onDismissClick: () -> Unit) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .safeDrawingPadding(),
        contentAlignment = Alignment.Center
    ) {
        // Modifier order matters here: background and size come before padding. The card is drawn
        // at 558 by 670 dp, and items get 558 − 2 × 38 = 482 dp of width. Content taller than 670
        // dp scrolls inside the card.
        LazyColumn(
            modifier = Modifier
                .background(
                    color = bgColor,
                    shape = RoundedCornerShape(16.dp)
                )
                .size(width = 558.dp, height = 670.dp)
                .padding(horizontal = 38.dp),
        ) {
            // The close icon sits in its own lazy item above the content, so it scrolls away with
            // the text rather than staying pinned.
            item {
                TextButton(
                    modifier = Modifier.padding(start = 16.dp, top = 22.dp, bottom = 20.dp),
                    onClick = onDismissClick,
                    contentPadding = PaddingValues(0.dp),
                ) {
                    Icon(
                        painter = painterResource(id = R.drawable.ic_x),
                        contentDescription = stringResource(id = R.string.cancel),
                    )
                }
            }

            item {
                LoginContent()
            }
        }
    }
}

@Composable
fun LoginMobile(onDismissClick: () -> Unit) {
    LazyColumn(Modifier.background(bgColor).safeDrawingPadding().fillMaxSize()) {
        item {
            // The back image is made tappable through clickable instead of a button. The
            // interaction source is remembered so it survives recomposition, and the ripple is
            // unbounded so it can spread past the icon bounds.
            Image(
                painter = painterResource(R.drawable.ic_back),
                contentDescription = "Назад",
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        top = 20.dp,
                        bottom = 20.dp
                    )
                    .clickable(
                        indication = ripple(bounded = false),
                        interactionSource = remember { MutableInteractionSource() },
                        onClick = onDismissClick
                    )
            )
        }
        item {
            LoginContent()
        }
    }
}

@Composable
fun LoginContent() {
    // LoginContent appears inside lazy items and inside the alert. Its safeDrawingPadding adds no
    // extra space where an ancestor has already applied the same insets, because applied insets
    // are consumed.
    Column(
        Modifier
            .background(bgColor)
            .safeDrawingPadding()
            .fillMaxSize()
    ) {
        Text(
            stringResource(R.string.dialog_login_header),
            modifier = Modifier.padding(
                start = 16.dp,
                top = 12.dp,
                bottom = 16.dp,
                end = 16.dp
            ),
            style = AppTypography.headlineMedium
        )
        Text(
            stringResource(R.string.dialog_login_text),
            modifier = Modifier
                .padding(16.dp),
            style = MaterialTheme.typography.bodyLarge
        )
        Row(
            Modifier
                .fillMaxWidth()
                .safeDrawingPadding()
                .padding(top = 16.dp, bottom = 20.dp)
        ) {
            // The padding comes before clip, background and size, so only an 8 dp dot is painted.
            // It is shifted 8 dp down to line up with the first text line. The dot occupies 16 + 8
            // + 16 = 40 dp of row width, so the step text starts 40 dp in.
            Box(
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        top = 8.dp,
                        end = 16.dp
                    )
                    .clip(CircleShape)
                    .background(onBackGroundColor)
                    .size(8.dp)
            )
            Text(
                text = stringResource(R.string.dialog_login_step1),
                modifier = Modifier.padding(end = 16.dp),
                style = MaterialTheme.typography.bodyLarge
            )
        }
        // This is the same bullet structure as the first step. All three bullet rows repeat the
        // paddings and dot styling, so a change to one must be copied to the others.
        Row(
            Modifier
                .fillMaxWidth()
                .safeDrawingPadding()
                .padding(bottom = 8.dp)
        ) {
            Box(
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        top = 8.dp,
                        end = 16.dp
                    )
                    .clip(CircleShape)
                    .background(onBackGroundColor)
                    .size(8.dp)
            )
            Text(
                text = stringResource(R.string.dialog_login_step2),
                modifier = Modifier.padding(end = 16.dp),
                style = MaterialTheme.typography.bodyLarge
            )
        }
        // The 40 dp start padding matches the 40 dp that each bullet row spends on its dot. The
        // image therefore lines up with the step text rather than with the header.
        Image(
            painter = painterResource(id = R.drawable.login_header),
            contentDescription = stringResource(id = R.string.dialog_login_image_descr),
            modifier = Modifier.padding(
                start = 40.dp,
                end = 10.dp,
                bottom = 20.dp
            )
        )
        Row(
            Modifier
                .fillMaxWidth()
                .safeDrawingPadding()
                .padding(bottom = 24.dp)
        ) {
            Box(
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        top = 8.dp,
                        end = 16.dp
                    )
                    .clip(CircleShape)
                    .background(onBackGroundColor)
                    .size(8.dp)
            )
            Text(
                text = stringResource(R.string.dialog_login_step3),
                modifier = Modifier.padding(end = 16.dp),
                style = MaterialTheme.typography.bodyLarge
            )
        }
        // This text has no top padding. The gap above it comes from the 24 dp bottom padding of
        // the third step row.
        Text(
            stringResource(R.string.dialog_login_header2),
            Modifier.padding(start = 16.dp, end = 16.dp, bottom = 32.dp),
            style = MaterialTheme.typography.bodyLarge
        )
    }
}
