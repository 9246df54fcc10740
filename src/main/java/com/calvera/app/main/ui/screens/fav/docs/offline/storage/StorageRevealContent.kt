/*
 * Derives a row's pending, selectable and check state and hands them to StorageItem with
 * item-bound click and reveal actions. Only a PendingState download counts as pending.
 */
package com.calvera.app.main.ui.screens.fav.docs.offline.storage

import app.search.DownloadState
import app.search.StorageListItem
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class StorageRevealContent(
    private val item: StorageListItem,
    private val downloadState: DownloadState,
    private val selectionEnabled: Boolean,
    private val items: List<StorageListItem>,
    private val onItemClick: (StorageListItem) -> Unit,
    private val onRevealAction: (StorageListItem) -> Unit,
) : @Composable (BoxScope) -> Unit {

    @Composable
    override fun invoke(scope: BoxScope) {
        val isPending = downloadState is DownloadState.PendingState
        val isSelectable = selectionEnabled
        // An empty list yields GONE; otherwise membership decides, so with one other item selected
        // this row is UNCHECKED. contains compares with equals.
        val checked = when {
            items.isEmpty() -> StorageCheckState.GONE
            items.contains(item) -> StorageCheckState.CHECKED
            else -> StorageCheckState.UNCHECKED
        }
        StorageItem(
            item, isPending, isSelectable, checked,
            onClick = remember(onItemClick, item) { StorageItemClickCopy(onItemClick, item) },
            onRevealAction = remember(onRevealAction, item) { RevealCallbackAction(onRevealAction, item) },
        )
    }
}
