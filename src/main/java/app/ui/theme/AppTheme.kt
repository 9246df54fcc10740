package app.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable

// The app's theme: Material3 with the app's purple as the primary colour and AppTypography's
// text styles.

@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(
        colorScheme = lightColorScheme(primary = Purple, surface = White, background = White),
        typography = AppTypography,
        content = content
    )
}
