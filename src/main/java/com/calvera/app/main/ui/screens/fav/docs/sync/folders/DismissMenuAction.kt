/*
 * Callback that resets its NullableStatePair when invoked; its body is the same as
 * DismissAction's.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.folders

import com.calvera.app.main.ui.components.NullableStatePair

class DismissMenuAction(
    private val state: NullableStatePair,
) : () -> Unit {
    private fun dismiss() {
        state.reset()
    }

    override fun invoke() {
        dismiss()
    }
}
