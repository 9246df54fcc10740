/*
 * Tells whether a document is being downloaded for offline use by combining the stored offline
 * documents with the recent search history. A result appears only once both flows have emitted and
 * the history is non-null, and each later emission of either one recomputes it.
 */
package com.calvera.onlinex.usecase

import app.search.DocDownloadInfo

import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.onlinex.api.RecentSearchStore


import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull

class UseCaseFlowDocDownloadInfo(
    private val bookmarksDao: BookmarksDao,
    private val configurator: RecentSearchStore,
) {
    fun observeDownloadInfo(
        base: String,
        docNum: String,
        actualize: Boolean,
    ): Flow<DocDownloadInfo> =
        combine(
            bookmarksDao.observeSmartOfflineDocs(),
            configurator.observeHistory().filterNotNull(),
        ) { offlineDocs, recent ->
            val recentListing = listOf(
                recent.toList().joinToString(),
                "",
            )
            // An actualized copy also matches by its original document number
            offlineDocs.find {
                // A tag matches only when it equals the whole history joined with ", " or the
                // empty string; history ["a", "b"] accepts only "a, b" or "".
                !it.deleted &&
                    recentListing.contains(it.tag) &&
                    it.manual &&
                    it.base == base &&
                    it.actualize == actualize &&
                    (it.docNum == docNum || it.actualize && it.actualEditionDocNum == docNum)
            }
                .let {
                    // With no match both flags are false; any match has manual set, so
                    // useOwnStorage is then true.
                    DocDownloadInfo(
                        isDownloading = it?.dateTimeDownload != null,
                        useOwnStorage = it?.manual ?: false,
                    )
                }
        }
}
