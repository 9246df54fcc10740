/*
 * Wraps a view model so that its deleteChecked call can be passed around as a no-argument
 * callback.
 */
package com.calvera.app.main.ui.screens.fav.docs.offline.storage

@Suppress("Unused", "UNUSED_PARAMETER")
internal class `DeleteCall` (`$model`: StorageScreenViewModel) {
    val model = `$model`
    fun callDelete() {
        model.deleteChecked()
    }
}
