/*
 * Draws the save action of a top app bar used to choose a bookmark folder. While no folder is
 * selected, the button's handler does nothing and its label is grey. Once a folder is selected,
 * the label turns dark blue and a tap runs both onRename, with the folder's id and name, and
 * onClose, joined through runBoth.
 */
package com.calvera.app.doc.add_to_favorites

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.calvera.app.R
import com.calvera.app.main.ui.tools.runBoth
import com.calvera.onlinex.usecase.BookmarksFolderNode
import app.ui.theme.AppColors

private class TopAppBarActions(
    private val selectedFolder: MutableState<BookmarksFolderNode?>,
    private val onRename: (String, String) -> Unit,
    private val onClose: () -> Unit
) : (RowScope, Composer?, Int) -> Unit {

    @Composable
    override fun invoke(
        scope: RowScope,
        composer: Composer?,
        changed: Int
    ) {
        // The handler is rebuilt on each recomposition. Because reading selectedFolder.value here
        // subscribes to it, the button switches between its inert and active forms whenever the
        // selection changes.
        val onClick: () -> Unit =
            if (selectedFolder.value == null) {
                {}
            } else {
                {
                        // The state is read again at click time, since the null check above was
                        // made when the handler was built.
                        val selected = selectedFolder.value!!
                        onRename(selected.element.id, selected.element.name)
                }.runBoth(
                    { onClose() }
                )
            }

        TextButton(onClick = onClick) {
            Text(
                stringResource(R.string.zakzak_detail_save),
                color = if (selectedFolder.value != null) AppColors.darkBlue else AppColors.mediumGray,
                style = MaterialTheme.typography.labelLarge
            )
        }
    }
}
