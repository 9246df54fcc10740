/*
 * Binds one item to a callback so the pair can be passed as a no-argument action.
 */
package com.calvera.app.main.ui.screens.fav.docs.offline.storage

import app.search.StorageListItem

internal class RevealCallbackAction(
    private val callback: (StorageListItem) -> Unit,
    private val item: StorageListItem
) : () -> Unit {
    fun invokeCallback() {
        callback(item)
    }

    override fun invoke() = invokeCallback()
}
