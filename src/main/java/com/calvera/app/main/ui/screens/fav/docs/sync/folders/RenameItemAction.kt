/*
 * Callback that starts a FOLDER_RENAME operation on the screen model, passing the item's id and
 * current title.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.folders

import com.calvera.onlinex.model.FoldersListItem

class RenameItemAction(
    private val model: FolderScreenViewModel,
    private val item: FoldersListItem,
) : () -> Unit {
    private fun renameItem() {
        model.startOperation(OperationType.FOLDER_RENAME, item.id, item.title)
    }

    override fun invoke() {
        renameItem()
    }
}
