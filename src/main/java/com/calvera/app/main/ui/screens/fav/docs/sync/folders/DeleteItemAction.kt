/*
 * Wraps deletion of one folder list item as a no-argument callback, passing that item's id to the
 * operation model as a one-element list.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.folders

import com.calvera.app.main.ui.screens.fav.docs.sync.folders.components.FolderOperationViewModel
import com.calvera.onlinex.model.FoldersListItem

class DeleteItemAction(
    private val model: FolderOperationViewModel,
    private val item: FoldersListItem,
) : () -> Unit {
    private fun deleteItem() {
        model.delete(listOf(item.id))
    }

    override fun invoke() {
        deleteItem()
    }
}
