/*
 * Supplies the per-index content for a lazy list of storage items, wrapping each in a
 * StorageListRow with an animated item modifier. The row's inner content is built by
 * StorageRevealContent from the shared download state, selection flag and selected list.
 */
package com.calvera.app.main.ui.screens.fav.docs.offline.storage

import app.search.DownloadState
import app.search.StorageListItem
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.calvera.app.main.ui.components.NullableStatePair

class StorageLazyItems(
    private val items: List<StorageListItem>,
    private val statePair: NullableStatePair,
    private val selected: List<StorageListItem>,
    private val onItemTap: (StorageListItem) -> Unit,
    private val downloadState: DownloadState,
    private val selectionEnabled: Boolean,
    private val onItemClick: (StorageListItem) -> Unit,
    private val onRevealAction: (StorageListItem) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // An out-of-range index throws.
        val item = items[index]
        StorageListRow(
            modifier = with(scope) { Modifier.animateItem() },
            statePairToFocus = statePair,
            deselected = selected.isEmpty(),
            onClick = remember(onItemTap, item) { StorageItemClick(onItemTap, item) },
            onSelect = StorageItemSelect(item),
            content = { StorageRevealContent(
                item,
                downloadState,
                selectionEnabled,
                selected,
                onItemClick,
                onRevealAction,
            ).invoke(this) }
        )
    }
}
