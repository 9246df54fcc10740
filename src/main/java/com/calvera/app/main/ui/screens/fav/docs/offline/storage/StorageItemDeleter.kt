/*
 * Binds a view model so that deleteItem can be handed out as a one-argument reference forwarding
 * to model.deleteItem.
 */
package com.calvera.app.main.ui.screens.fav.docs.offline.storage

import app.search.StorageListItem

@Suppress("Unused", "UNUSED_PARAMETER")
internal class `StorageItemDeleter` (`$model`: StorageScreenViewModel) {
    val model = `$model`
    /**
     * Deletes a single item, unlike DeleteCall's deleteChecked().
     */
    fun deleteItem(`$item`: StorageListItem) {
        model.deleteItem(`$item`)
    }
}
