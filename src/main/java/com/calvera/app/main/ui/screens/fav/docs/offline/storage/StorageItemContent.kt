/*
 * Shows a downloaded entry's date inside a lazy list item and animates placement changes through
 * LazyItemScope.animateItem.
 */
package com.calvera.app.main.ui.screens.fav.docs.offline.storage

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.search.DownloadState
import com.calvera.app.main.ui.components.Date

@Suppress("Unused", "UNUSED_PARAMETER")
internal class `StorageItemContent` (private val state: DownloadState) {
    @Composable
    fun compose(
        receiver: LazyItemScope
    ) {
        // The cast requires state to be DownloadedState; any other DownloadState throws
        // ClassCastException here.
        Date(with(receiver) { Modifier.animateItem() }, (state as DownloadState.DownloadedState).date)
    }
}
