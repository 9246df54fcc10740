package app.search

/**
 * Whether a document is kept in the user's own storage and whether it has been downloaded.
 */
data class DocDownloadInfo(
    val isDownloading: Boolean,
    val useOwnStorage: Boolean,
)
