/*
 * Picks the navigation button: a back button when state is true, otherwise a close button whose
 * click calls the model's switchToView.
 */
package com.calvera.app.main.ui.screens.fav.docs.offline.storage

import androidx.compose.runtime.Composable
import com.calvera.app.main.ui.components.BackIconButton
import com.calvera.app.main.ui.components.CloseIconButton

@Suppress("Unused", "UNUSED_PARAMETER")
internal class `StorageNavIconContent` (private val model: StorageScreenViewModel) {
    @Composable
    fun compose(
        state: Boolean
    ) {
        if (state) {
            BackIconButton()
        }
        else {
            CloseIconButton(SwitchToViewCall(model)::callSwitchToView)
        }
    }
}
