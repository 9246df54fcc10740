/*
 * Draws the rename-folder icon at full opacity only when exactly one folder is selected. Otherwise
 * it fades to 20% alpha, so zero or two selected folders both give 0.2.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.folders

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import com.calvera.app.R
import com.calvera.onlinex.model.FoldersListItem

private class RenameIconContent(
    private val selectedCount: List<FoldersListItem>
) {
    @Composable
    fun Content() {
        Icon(
            painterResource(R.drawable.outline_edit_24),
            "Переименовать папку",
            modifier = Modifier.alpha(if (selectedCount.size == 1) 1.0f else 0.2f)
        )
    }
}
