/*
 * Lets the model's switchToEdit be passed as a no-argument method reference.
 */
package com.calvera.app.main.ui.screens.fav.docs.offline.storage

@Suppress("Unused", "UNUSED_PARAMETER")
internal class `SwitchToEditCall` (`$model`: StorageScreenViewModel) {
    val model = `$model`
    fun callSwitchToEdit() {
        model.switchToEdit()
    }
}
