/*
 * Builds the storage list body. It draws a loading skeleton while the list state is null, and
 * otherwise draws StorageList wired to callbacks for selecting, toggling and deleting items. Each
 * callback is a method reference on a new wrapper around the same model.
 */
package com.calvera.app.main.ui.screens.fav.docs.offline.storage

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.search.DownloadState
import app.search.StorageListItem
import com.calvera.app.main.ui.components.Skeleton
import com.calvera.app.main.ui.navigation.LocalNavigation
import com.calvera.app.main.ui.tools.runBoth

@Suppress("Unused", "UNUSED_PARAMETER")
internal class `StorageListContent` (
    private val padding: PaddingValues,
    private val model: StorageScreenViewModel,
    private val inSelectMode: Boolean,
    private val listItemsState: State<List<DownloadState>?>,
    private val selectedIdsState: State<List<StorageListItem>>
) {
    @Composable
    fun compose() {
        val listItems = listItemsState.value
        // For null, only the skeleton is drawn, filling the padded area; an empty list still
        // reaches StorageList.
        if (listItems == null) {
            Skeleton(Modifier.padding(padding).fillMaxSize())
        }
        else {
            val selectedIds = selectedIdsState.value
            // The selector's reference is combined with the current navigation's navByAction
            // through runBoth to form the item-click handler.
            val itemClickAction = StorageItemSelector(model)::selectItemAction.runBoth(
                LocalNavigation.current.navByAction
            )
            StorageList(
                Modifier.padding(padding).fillMaxSize(),
                listItems,
                inSelectMode,
                selectedIds,
                itemClickAction,
                StorageItemToggler(model)::toggleItem,
                StorageItemDeleter(model)::deleteItem
            )
        }
    }
}
