package com.calvera.app.main.ui.screens.fav.docs.offline.storage

import app.search.StorageListItem
import androidx.compose.foundation.layout.r
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calvera.app.main.ui.components.DocListItemIcon
import com.calvera.app.main.ui.components.SelectionCheckIcon
import theme.mediumGray

internal class StatusContent(
    private val state: StorageCheckState,
    private val isLoading: Boolean,
    private val item: StorageListItem,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The spinner and document icon appear only in GONE, when nothing is selected. During
        // selection, the check icon replaces both, even for a loading item.
        when (state) {
            StorageCheckState.CHECKED -> SelectionCheckIcon(checked = true, description = "Загруженный документ выбран")
            StorageCheckState.UNCHECKED -> SelectionCheckIcon(checked = false, description = "Загруженный документ не выбран")
            StorageCheckState.GONE -> {
                // isLoading matters only when no check mark is shown.
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.r(24.dp),
                        color = mediumGray
                    )
                } else {
                    DocListItemIcon(
                        item.docStatus,
                        contentDescription = "Загруженный документ"
                    )
                }
            }
        }
    }
}
