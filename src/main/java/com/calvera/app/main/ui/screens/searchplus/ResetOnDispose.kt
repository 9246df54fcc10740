package com.calvera.app.main.ui.screens.searchplus

import androidx.compose.runtime.DisposableEffectResult

/*
 * On dispose, sets the model's report pending flag to false.
 */
class ResetOnDispose(
    private val model: SearchPlusScreenViewModel
) : DisposableEffectResult {
    override fun dispose() {
        // Writes false unconditionally, whatever the flag held, each time this is disposed.
        model.reportPending.value = false
    }
}
