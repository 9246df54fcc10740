/*
 * Registers a document for offline download, tagged with the current search history ids. A live
 * matching record is re-flagged for refresh; otherwise a new manual record is added, unless the
 * limit of manual documents is reached. After either write, the download is requested and Success
 * is returned.
 */
package com.calvera.onlinex.usecase

import app.search.ExportResult
import app.search.ItemKey
import com.calvera.app.daos.DocItemDao
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.app.storage.bookmarks.OfflineDocDb
import com.calvera.onlinex.api.RecentSearchStore
import com.calvera.onlinex.service.UpdateService
import java.time.LocalDateTime
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

/**
 * The limit counts distinct base and actual document number pairs among manual records flagged for
 * refresh.
 */
private const val MAX_OFFLINE_DOCS = 100

class UseCaseDocDownload(
    private val bookmarksDao: BookmarksDao,
    private val configurator: RecentSearchStore,
    private val updateService: UpdateService,
) {

    suspend fun downloadDocument(
        base: String,
        docNum: String,
        dtil: DocItemDao.DocTypeInList,
        title: String,
        topic: String?,
        actualize: Boolean,
    ): ExportResult {
        // Suspends until the history is non-null, then drops duplicates and joins the rest; ids a,
        // b, a give the tag "a, b".
        val searchIds = configurator.observeHistory().filterNotNull().first()
            .toSet().joinToString()
        // Records tagged with the current ids or with an empty tag are both treated as belonging
        // to the current context.
        val allTags = listOf(searchIds, "")
        val prevDocs = bookmarksDao.observeSmartOfflineDocs().first()
            .filter {
                // A record matches by its own number or, when actualized, by its actual edition
                // number as text.
                !it.deleted && it.base == base && it.actualize == actualize && (it.docNum == docNum ||
                        it.actualize && it.actualEditionDocNum.toString() == docNum) && it.tag in allTags
            }

        if (prevDocs.isNotEmpty()) {
            // This path only retags the existing records and flags them for refresh, with no limit
            // check.
            val refreshedDocs = prevDocs.map { it.copy(refresh = true, tag = searchIds) }
            bookmarksDao.replaceOfflineDocs(refreshedDocs)
        } else {
            val docsToSync = bookmarksDao.observeSmartOfflineDocs().first()
                .filter { it.refresh && !it.deleted && it.manual && it.tag in allTags }
            // Two records with the same base and actual number count once. At 100 or more,
            // LimitReached is returned before anything is written or downloaded.
            val totalCount = docsToSync.map {
                ItemKey(it.base, it.actualDocNum)
            }.distinct().size
            if (totalCount >= MAX_OFFLINE_DOCS) return ExportResult.LimitReached

            bookmarksDao.replaceOfflineDocs(
                listOf(
                    OfflineDocDb(
                        base = base,
                        docNum = docNum,
                        actualize = actualize,
                        header = title,
                        dtil = dtil,
                        editionInfo = topic,
                        refresh = true,
                        manual = true,
                        dateTimeRefresh = LocalDateTime.now(),
                        tag = searchIds,
                    )
                )
            )
        }
        updateService.downloadDocuments(*arrayOf(ItemKey(base, docNum)))
        return ExportResult.Success
    }
}
