/*
 * Crossfades the top bar action between StorageButtonState values held in a MutableState and draws
 * each state with StorageButtonContent. Changing button.value elsewhere starts the fade.
 */
package com.calvera.app.main.ui.screens.fav.docs.offline.storage

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Suppress("Unused", "UNUSED_PARAMETER")
internal class `StorageTopBarContent` (private val button: MutableState<StorageButtonState>, private val model: StorageScreenViewModel) {
    @Composable
    fun compose(
        receiver: RowScope
    ) {
        Crossfade(button.value) { state ->
            StorageButtonContent(model).compose(state)
        }
    }
}
