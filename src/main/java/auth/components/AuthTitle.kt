package auth.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.theme.OnboardingTitleTextStyle
import app.ui.theme.PrimaryTextColor

/**
 * Title of a sign-in screen, in the style AuthAlreadyAuthorized gives its own title.
 */
@Composable
fun AuthTitle(title: String) {
    Text(title, color = PrimaryTextColor, style = OnboardingTitleTextStyle)
}
