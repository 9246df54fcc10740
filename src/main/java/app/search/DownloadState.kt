/*
 * Either pending or downloaded state, each carrying the same list of storage items.
 */
package app.search

import java.time.LocalDate

sealed class DownloadState {
    abstract val items: List<StorageListItem>

    data class PendingState(
        override val items: List<StorageListItem>,
    ) : DownloadState()

    /**
     * Carries the download date.
     */
    data class DownloadedState(
        val date: LocalDate,
        override val items: List<StorageListItem>,
    ) : DownloadState()
}
