/*
 * Crossfades the navigation icon, keyed on whether the selected id list is empty, and leaves the
 * choice of button to StorageNavIconContent.
 */
package com.calvera.app.main.ui.screens.fav.docs.offline.storage

import androidx.compose.animation.Crossfade
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

@Suppress("Unused", "UNUSED_PARAMETER")
internal class `StorageCrossfadeContent` (private val selectedIds: State<List<String>>, private val model: StorageScreenViewModel) {
    @Composable
    fun compose() {
        // Reading value here makes this recompose when the selection changes.
        Crossfade(selectedIds.value.isEmpty()) { isEmpty ->
            StorageNavIconContent(model).compose(isEmpty)
        }
    }
}
