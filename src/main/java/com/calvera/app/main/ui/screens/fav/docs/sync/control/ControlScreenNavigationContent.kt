/*
 * Draws the control screen's leading navigation button: a back button when showBack is true,
 * otherwise a close button that calls the model's switchToView.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.control

import androidx.compose.runtime.Composable
import com.calvera.app.main.ui.components.BackIconButton
import com.calvera.app.main.ui.components.CloseIconButton

internal class ControlScreenNavigationContent(
    private val model: ControlScreenViewModel,
) {

    @Composable
    fun renderNavigation(showBack: Boolean) {
        if (showBack) {
            BackIconButton()
        } else {
            CloseIconButton(model::switchToView)
        }
    }
}
