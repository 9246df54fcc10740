/*
 * Sealed set of actions on a document list item; each variant except Empty carries the item and
 * its display text.
 */
package com.calvera.app.main.ui.dialogs

sealed class ItemAction() {
    class Empty : ItemAction()
    data class Options(val payload: DocListItemDefaults, val text: String, val maxLines: Int, val canDelete: Boolean) : ItemAction()
    data class Rename(val payload: DocListItemDefaults, val text: String) : ItemAction()
    data class Delete(val payload: DocListItemDefaults, val text: String, val maxLines: Int) : ItemAction()
}
