/*
 * Callback object that resets the given NullableStatePair when invoked, so it can serve as a
 * dismiss handler.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.folders

import com.calvera.app.main.ui.components.NullableStatePair

class DismissAction(
    private val state: NullableStatePair,
) : () -> Unit {
    private fun dismiss() {
        state.reset()
    }

    override fun invoke() {
        dismiss()
    }
}
