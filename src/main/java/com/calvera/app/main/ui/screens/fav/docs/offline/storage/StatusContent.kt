/*
 * Draws the status slot of a list row, choosing by the check state first and the loading flag
 * second. Checked and unchecked states show a check control; only when the check is GONE does
 * isLoading decide between a progress spinner and the item's status icon.
 */
package com.calvera.app.main.ui.screens.fav.docs.offline.storage

import app.search.StorageListItem
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.calvera.app.main.ui.components.DocListItemIcon
import com.calvera.app.main.ui.components.Check
import androidx.compose.ui.graphics.Color
import app.ui.theme.AppColors

internal class StatusContent(
    private val state: StorageCheckState,
    private val isLoading: Boolean,
    private val item: StorageListItem,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        when (state) {
            StorageCheckState.CHECKED -> Check(checked = true, text = "Загруженный документ выбран")
            StorageCheckState.UNCHECKED -> Check(checked = false, text = "Загруженный документ не выбран")
            StorageCheckState.GONE -> {
                // isLoading only matters here; a CHECKED or UNCHECKED row never shows the spinner
                // even while loading.
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = Color(AppColors.getMediumGray().toULong())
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
