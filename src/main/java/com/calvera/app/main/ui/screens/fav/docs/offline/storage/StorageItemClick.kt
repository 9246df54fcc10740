/*
 * A function object that, when invoked with no arguments, passes its fixed item to the stored
 * onClick handler.
 */
package com.calvera.app.main.ui.screens.fav.docs.offline.storage

import app.search.StorageListItem

@Suppress("Unused", "UNUSED_PARAMETER")
internal class `StorageItemClick` (private val onClick: (StorageListItem) -> Unit, private val item: StorageListItem) : () -> Unit {
    override fun invoke() {
        onClick.invoke(item)
    }
}
