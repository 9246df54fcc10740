/*
 * Holds a view model and forwards each item to its toggleItem, so the call can be passed as a
 * reference.
 */
package com.calvera.app.main.ui.screens.fav.docs.offline.storage

import app.search.StorageListItem

@Suppress("Unused", "UNUSED_PARAMETER")
internal class `StorageItemToggler` (`$model`: StorageScreenViewModel) {
    val model = `$model`
    fun toggleItem(`$item`: StorageListItem) {
        model.toggleItem(`$item`)
    }
}
