package com.calvera.app.main.ui.screens.searchplus

import androidx.compose.runtime.X_2

/*
 * On dispose, sets the model's report pending flag to false.
 */
class ResetOnDispose(
    private val model: SearchPlusScreenViewModel
) : X_2 {
    override fun c() {
        // Writes false unconditionally, whatever the flag held, each time this is disposed.
        model.getReportPending().setValue(false)
    }
}
