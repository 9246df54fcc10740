/*
 * Snackbar visuals with a fixed default message and no action or dismiss button; the Indefinite
 * duration keeps it visible until code dismisses it.
 */
package com.calvera.app.main.ui.components

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarVisuals

data class YellowControlBubbleVisuals(
    override val message: String = "Произошли изменения в документах на контроле.\n" +
            "Нажмите для просмотра"
) : SnackbarVisuals {
    override val actionLabel: String? = null
    override val withDismissAction: Boolean = false
    override val duration: SnackbarDuration = SnackbarDuration.Indefinite
}
