/*
 * Chooses the leading visual of a control-list row from a ControlCheckState: GONE shows the
 * document-status icon built from the item's docStatus, while UNCHECKED and CHECKED show a Check
 * whose checked flag and accessibility text follow the state.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.control

import androidx.compose.runtime.Composable
import com.calvera.app.main.ui.components.DocListItemIcon
import com.calvera.app.main.ui.components.Check
import app.search.ControlListItem

@Composable
fun ControlCheckStateIcon(state: ControlCheckState, item: ControlListItem) {
    when (state) {
        ControlCheckState.GONE -> DocListItemIcon(
            docStatus = item.docStatus,
            contentDescription = "Документ на контроле"
        )

        ControlCheckState.UNCHECKED -> Check(
            checked = false,
            text = "Документ на контроле не выбран"
        )

        ControlCheckState.CHECKED -> Check(
            checked = true,
            text = "Документ на контроле выбран"
        )
    }
}
