/*
 * Renders the create-folder entry of a dropdown menu: the localized label followed by a
 * folder-plus icon. The enabled flag fixed at construction is passed straight to the shared
 * menu-item component.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.folders

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.calvera.app.R
import com.calvera.app.main.ui.components.DropdownMenuItemTextWithIconAfter

private open class DropDownMenuItemContent(
    private val enabled: Boolean
) {
    @Composable
    fun Content() {
        DropdownMenuItemTextWithIconAfter(
            stringResource(R.string.create_folder), painterResource(
                id = R.drawable.folder_plus,
            ), enabled = enabled
        )
    }
}
