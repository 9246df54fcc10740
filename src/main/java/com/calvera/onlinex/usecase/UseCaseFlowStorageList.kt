/*
 * Turns offline documents from the bookmarks DAO into dated groups of storage list items,
 * re-emitting whenever the documents or the search history change. Documents are kept when they
 * are manual, not deleted, and tagged with either the joined history or an empty string. They are
 * grouped per base and document number, and each group becomes one item. Items are then bucketed
 * by latest download date and the buckets are sorted.
 */
package com.calvera.onlinex.usecase

import app.search.DownloadState
import app.search.ItemKey
import app.search.StorageListItem
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.app.storage.bookmarks.OfflineDocDb
import com.calvera.onlinex.api.ApiListcuts
import com.calvera.onlinex.api.RecentSearchStore
import com.calvera.onlinex.api.ResponseParser
import java.time.LocalDate
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull

class UseCaseFlowStorageList constructor(
    private val bookmarksDao: BookmarksDao,
    private val docNameParser: ResponseParser,
    private val configurator: RecentSearchStore,
) {

    private suspend fun List<Pair<ItemKey, List<OfflineDocDb>>>.groupAndConvertItems(
        listcuts: ApiListcuts,
    ): List<DownloadState> = LinkedHashMap<LocalDate?, MutableList<StorageListItem>>().apply {
        // LinkedHashMap keeps buckets in first-seen order, and the later sort is stable, so
        // buckets that compare equal keep that order.
        for ((_, items) in this@groupAndConvertItems) {
            // Null when no entry in the group has a download time; all such groups share the null
            // bucket, which becomes the pending group.
            val date = items.mapNotNull { it.dateTimeDownload }.maxOrNull()?.toLocalDate()
            getOrPut(date) { mutableListOf() }.add(items.toStorageListItem(listcuts, docNameParser))
        }
    }.map { it.toStorageGroup() }
        .sortedWith(DateOrderComparator())

    fun observeStorageList(apiListcuts: ApiListcuts) =
        combine(
            bookmarksDao.observeSmartOfflineDocs(),
            configurator.observeHistory().filterNotNull()
        ) { bookmarks, history ->
            val tags = listOf(history.toList().joinToString(), "")
            bookmarks
                .filter { !it.deleted && tags.contains(it.tag) && it.manual }
                .groupBy { ItemKey(it.base, it.actualDocNum) }.toList()
                .groupAndConvertItems(apiListcuts)
        }

    class DateOrderComparator : Comparator<DownloadState> {

        /**
         * The arguments are swapped and pending groups count as LocalDate.MAX, so pending sorts
         * first and then later dates come before earlier ones.
         */
        override fun compare(o1: DownloadState?, o2: DownloadState?): Int {
            val d1 =
                (o2 as? DownloadState.DownloadedState)?.date ?: LocalDate.MAX
            val d2 =
                (o1 as? DownloadState.DownloadedState)?.date ?: LocalDate.MAX

            return compareValues(d1, d2)
        }

    }
}
