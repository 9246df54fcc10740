/*
 * Has the same shape as StorageItemClick: a no-argument function object that forwards its fixed
 * item to onToggled.
 */
package com.calvera.app.main.ui.screens.fav.docs.offline.storage

import app.search.StorageListItem

@Suppress("Unused", "UNUSED_PARAMETER")
internal class `StorageItemClickCopy` (private val onToggled: (StorageListItem) -> Unit, private val item: StorageListItem) : () -> Unit {
    override fun invoke() {
        onToggled.invoke(item)
    }
}
