/*
 * Wraps a view model so that its update can be passed as a callback.
 */
package com.calvera.app.main.ui.screens.fav.docs.offline.storage

@Suppress("Unused", "UNUSED_PARAMETER")
internal class `UpdateCall` (`$model`: StorageScreenViewModel) {
    val model = `$model`
    fun callUpdate() {
        model.update()
    }
}
