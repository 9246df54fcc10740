/*
 * Forwards an item to the model's onItemClick and returns whatever that call returns.
 */
package com.calvera.app.main.ui.screens.fav.docs.offline.storage

import app.search.StorageListItem

@Suppress("Unused", "UNUSED_PARAMETER")
internal class `StorageItemSelector` (`$model`: StorageScreenViewModel) {
    val model = `$model`
    fun selectItemAction(`$item`: StorageListItem) = model.onItemClick(`$item`)
}
