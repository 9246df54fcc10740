package com.calvera.app.main.ui.screens.fav.docs.sync.control

import androidx.compose.runtime.Composable
import com.calvera.app.main.ui.components.DocListItemIcon
import com.calvera.app.main.ui.components.MultiSelectIcon
import model.ControlItem

@Composable
fun ControlCheckStateIcon(state: ControlCheckState, item: ControlItem) {
    // GONE shows the document status icon instead of a checkbox. UNCHECKED and CHECKED show the
    // multi-select icon with matching accessibility text.
    when (state) {
        ControlCheckState.GONE -> DocListItemIcon(
            docStatus = item.docStatus,
            description = "Документ на контроле"
        )

        ControlCheckState.UNCHECKED -> MultiSelectIcon(
            checked = false,
            description = "Документ на контроле не выбран"
        )

        ControlCheckState.CHECKED -> MultiSelectIcon(
            checked = true,
            description = "Документ на контроле выбран"
        )
    }
}
