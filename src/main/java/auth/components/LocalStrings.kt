package auth.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.res.stringResource
import com.calvera.app.R

/**
 * Texts of the sign-in screens (AuthSuccessScreen reads LocalStrings.current). Each is read from
 * the resources where it is used.
 */
object AuthStrings {
    val authSuccessTitle: String
        @Composable get() = stringResource(R.string.auth_success_title)
}

val LocalStrings = staticCompositionLocalOf { AuthStrings }
