/*
 * Shows a screen for a user who is already signed in: a centered title and body text inside
 * AuthLayout, with a column of buttons underneath. It keeps no state of its own. The continue and
 * logout clicks go straight to the caller's callbacks through the primary and secondary buttons.
 */
package auth.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.calvera.app.main.ui.components.AuthLayout
import com.calvera.app.main.ui.components.NegativeButton
import com.calvera.app.main.ui.components.PrimaryPositiveButton
import app.ui.theme.gray
import app.ui.theme.OnboardingTitleTextStyle
import app.ui.theme.PrimaryTextColor

@Composable
fun AuthAlreadyAuthorized(
    isBrightStatusBar: Boolean,
    onContinueClick: () -> Unit,
    onLogoutClick: () -> Unit
) {
    AuthLayout(isBrightStatusBar, content = {
        Box(Modifier.fillMaxSize()) {
            // The fillMaxSize Box lets this column sit in the center of the content area rather
            // than in its top-left corner.
            Column(Modifier.align(Alignment.Center)) {
                Text(
                    stringResource(2131886137),
                    color = PrimaryTextColor,
                    style = OnboardingTitleTextStyle
                )
                Spacer(modifier = Modifier.height(32.dp))
                Text(
                    stringResource(2131886136),
                    color = PrimaryTextColor,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
        }
    }) {
        // Argument order matters here: the first label and onContinueClick go to the primary
        // button, and the second label and onLogoutClick go to the secondary button.
        AlreadyAuthorizedButtons(
            stringResource(2131886151),
            stringResource(2131886147),
            onContinueClick,
            onLogoutClick
        )
    }
}

/**
 * Each button is drawn only when its label is non-empty, so with the default arguments the column
 * is empty. The divider shows once either label is present. The secondary button sits above the
 * primary one, and every button that is shown is followed by a 16 dp spacer.
 */
@Composable
private fun AlreadyAuthorizedButtons(
    primaryText: String = "",
    secondaryText: String = "",
    onPrimaryClick: () -> Unit = { },
    onSecondaryClick: () -> Unit = { },
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (primaryText.isNotEmpty() || secondaryText.isNotEmpty()) {
            // Divider
            HorizontalDivider(thickness = 1.dp, color = Color(0xFFE0E0E0))
            Spacer(Modifier.height(16.dp))
        }
        if (secondaryText.isNotEmpty()) {
            NegativeButton(onClick = onSecondaryClick) {
                Text(
                    secondaryText,
                    color = gray,
                    style = MaterialTheme.typography.bodyLarge
                )
            }
            Spacer(Modifier.height(16.dp))
        }
        if (primaryText.isNotEmpty()) {
            PrimaryPositiveButton(onClick = onPrimaryClick) {
                Text(primaryText)
            }
            Spacer(Modifier.height(16.dp))
        }
    }
}
