/*
 * Picks the leading mark of a document row from the display mode and the checked flag. In READ
 * mode the status icon is shown whatever checked is. In EDIT mode a Check is shown, set to true or
 * false to match checked, with a Russian description for each state. Any other Mode value draws
 * nothing.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs

import androidx.compose.runtime.Composable

import app.search.DocSyncItem

import com.calvera.app.main.ui.components.DocListItemIcon
import com.calvera.app.main.ui.components.Check

internal class DocStatusContent(
    private val mode: Mode,
    private val item: DocSyncItem,
    private val checked: Boolean
) : @Composable () -> Unit {

    @Composable
    fun renderStatus() {
        if (mode == Mode.READ) {
            DocListItemIcon(
                docStatus = item.status,
                contentDescription = "Документ на контроле",
            )
        } else if (checked && mode == Mode.EDIT) {
            Check(
                checked = true,
                text = "Документ на контроле выбран"
            )
        } else if (!checked && mode == Mode.EDIT) {
            Check(
                checked = false,
                text = "Документ на контроле не выбран"
            )
        }
    }

    @Composable
    override fun invoke() {
        renderStatus()
    }
}
