package app.search

import java.time.LocalDate

/**
 * Both states expose items, so callers can read them before checking for a download date.
 */
sealed class DownloadState {
    abstract val items: List<SearchItem>

    data class Pending(
        override val items: List<SearchItem>,
    ) : DownloadState()

    data class Downloaded(
        val date: LocalDate,
        override val items: List<SearchItem>,
    ) : DownloadState()
}
