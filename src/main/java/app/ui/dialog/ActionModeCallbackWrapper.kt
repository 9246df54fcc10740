/*
 * Wraps a CustomActionModeCallback as an ActionMode.Callback2 and rewrites the menu so that each
 * item's id is its index in a saved list. onPrepareActionMode lets the delegate fill the menu,
 * saves the items and re-adds them with index ids. onActionItemClicked maps the clicked id back to
 * the saved item before passing it on. onCreateActionMode empties the list, so the first prepare
 * of a new mode skips the restore step.
 */
package app.ui.dialog

import android.graphics.Rect
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.core.view.children

class ActionModeCallbackWrapper(
    private val delegate: CustomActionModeCallback
) : ActionMode.Callback2() {

    /**
     * Items as the delegate left them in the last prepare; each item's position is the id of its
     * re-added copy.
     */
    private var menuItems: List<MenuItem> = listOf()

    override fun onActionItemClicked(actionMode: ActionMode, menuItem: MenuItem): Boolean {
        // A clicked id of 2 selects the third saved item, so the delegate sees that item's
        // original id and group.
        return delegate.onActionItemClicked(
            actionMode,
            menuItems[menuItem.itemId]
        )
    }

    override fun onCreateActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        menuItems = listOf()
        return delegate.onCreateActionMode(actionMode, menu)
    }

    override fun onDestroyActionMode(actionMode: ActionMode) {
        delegate.onDestroyActionMode(actionMode)
    }

    /**
     * A content rect is supplied only when the innermost callback is a Callback2; otherwise
     * outRect keeps the value it arrived with.
     */
    override fun onGetContentRect(mode: ActionMode, view: View, outRect: Rect) {
        if (this.delegate.delegate is ActionMode.Callback2) {
            this.delegate.delegate.onGetContentRect(mode, view, outRect)
        }
    }

    override fun onPrepareActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        // On a repeated prepare the menu holds index ids; restore the original ids first.
        if (menuItems.isNotEmpty()) {
            menu.clear()
            menuItems.forEach { item ->
                menu.add(item.groupId, item.itemId, item.order, item.title).setIntent(item.intent)
            }
        }
        val result = delegate.onPrepareActionMode(actionMode, menu)
        menuItems = menu.children.toList()
        menu.clear()
        // Items are re-added with their index as id, so a click can be mapped back to the original item
        menuItems.forEachIndexed { index, item ->
            menu.add(
                0,
                index,
                item.order,
                item.title
            ).setIntent(item.intent)
        }
        return result
    }
}
