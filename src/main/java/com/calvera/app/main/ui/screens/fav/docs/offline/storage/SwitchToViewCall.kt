/*
 * Lets the model's switchToView be passed as a no-argument reference, as the close button does.
 */
package com.calvera.app.main.ui.screens.fav.docs.offline.storage

@Suppress("Unused", "UNUSED_PARAMETER")
internal class `SwitchToViewCall` (`$model`: StorageScreenViewModel) {
    val model = `$model`
    fun callSwitchToView() {
        model.switchToView()
    }
}
