/*
 * Forwards a wrapped ActionMode.Callback while adding a custom menu and click handler. On
 * creation, menuResId can be inflated into the menu before the wrapped callback runs, and each
 * click goes to the lambda first.
 */
package app.ui.dialog

import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem

class CustomActionModeCallback(
    val delegate: ActionMode.Callback,
    private val menuResId: Int,
    private val onCustomActionItemClick: (mode: ActionMode, item: MenuItem) -> Boolean
) : ActionMode.Callback {

    override fun onActionItemClicked(
        actionMode: ActionMode,
        menuItem: MenuItem
    ): Boolean {
        // The wrapped callback sees a click only when the lambda returns false, because || stops
        // at true.
        return onCustomActionItemClick(actionMode, menuItem)
            || delegate.onActionItemClicked(actionMode, menuItem)
    }

    override fun onCreateActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        // -1 means no extra menu; any other id is inflated before the delegate adds its own items.
        if (menuResId != -1) {
            actionMode.menuInflater.inflate(menuResId, menu)
        }
        return delegate.onCreateActionMode(actionMode, menu)
    }

    override fun onDestroyActionMode(actionMode: ActionMode) {
        delegate.onDestroyActionMode(actionMode)
    }

    override fun onPrepareActionMode(actionMode: ActionMode, menu: Menu): Boolean {
        return delegate.onPrepareActionMode(actionMode, menu)
    }
}
