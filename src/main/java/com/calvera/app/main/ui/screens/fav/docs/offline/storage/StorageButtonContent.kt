/*
 * Draws the top bar action button for a given StorageButtonState, with an exhaustive when choosing
 * among the three states.
 */
package com.calvera.app.main.ui.screens.fav.docs.offline.storage

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable

@Suppress("Unused", "UNREACHABLE_CODE")
internal class `StorageButtonContent` (private val model: StorageScreenViewModel) {
    @Composable
    fun compose(
        state: StorageButtonState
    ) {
        when(state) {
            // GONE emits nothing, so the slot stays empty.
            StorageButtonState.GONE -> {
            }
            StorageButtonState.SELECT -> {
                // Each composition builds a new wrapper, and its bound reference becomes the click
                // handler; DELETE below follows the same pattern.
                IconButton(SwitchToEditCall(model)::callSwitchToEdit, content = StorageScreenLambdas.selectIconLambda)
            }
            StorageButtonState.DELETE -> {
                IconButton(DeleteCall(model)::callDelete, content = StorageScreenLambdas.deleteIconLambda)
            }
        }
    }
}
