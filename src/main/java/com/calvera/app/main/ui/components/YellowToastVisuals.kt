/*
 * Snackbar visuals that carry only the caller's message, with no action or dismiss button, and
 * disappear after the Short duration.
 */
package com.calvera.app.main.ui.components

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarVisuals

data class YellowToastVisuals(
    override val message: String
) : SnackbarVisuals {
    override val actionLabel: String? = null
    override val withDismissAction: Boolean = false
    override val duration: SnackbarDuration = SnackbarDuration.Short
}
