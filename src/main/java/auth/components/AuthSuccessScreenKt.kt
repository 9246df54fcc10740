/*
 * Shows the sign-in success screen inside AuthLayout, with a title from LocalStrings in the
 * content slot. A single button's click chains askForNotifications and onStartClick together
 * through runBoth.
 */
package auth.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.calvera.app.main.ui.components.AuthButtons
import com.calvera.app.main.ui.components.AuthLayout
import com.calvera.app.main.ui.tools.runBoth

@Composable
fun AuthSuccessScreen(
    isBrightStatusBar: Boolean,
    onStartClick: () -> Unit,
    askForNotifications: () -> Unit
) {
    AuthLayout(
        isBrightStatusBar, buttons = {
            AuthButtons(
                text = stringResource(2131886156),
                onClick = { askForNotifications() }.runBoth { onStartClick() }
            )
        }, content = {
            AuthTitle(title = LocalStrings.current.authSuccessTitle)
        }
    )
}
