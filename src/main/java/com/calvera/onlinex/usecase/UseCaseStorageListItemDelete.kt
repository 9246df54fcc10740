/*
 * Marks offline documents of the given storage items as deleted when their tag fits the current
 * history, then schedules an optimize pass.
 */
package com.calvera.onlinex.usecase

import app.search.StorageListItem
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.app.storage.bookmarks.OfflineDocDb
import com.calvera.onlinex.api.RecentSearchStore
import com.calvera.onlinex.service.UpdateService
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

class UseCaseStorageListItemDelete(
    private val bookmarksDao: BookmarksDao,
    private val configurator: RecentSearchStore,
    private val updateService: UpdateService
) {
    suspend operator fun invoke(list: List<StorageListItem>): Result<List<OfflineDocDb>> {
        val offlineDocs = ArrayList<OfflineDocDb>()
        // Documents from all items are pooled, and an empty pool returns early without reading
        // history.
        list.forEach { offlineDocs.addAll(it.offlineDocsDb) }

        if (offlineDocs.isEmpty()) return Result.success(emptyList())

        // Suspends until the history flow emits a non-null list, which is sorted and joined with
        // ", ", so [b, a] becomes "a, b".
        val addressList = configurator.observeHistory().filterNotNull().first().sorted().joinToString()

        // Only docs not yet deleted whose tag is empty or equals the joined value are marked deleted
        val deletedOnServerDocs = listOf(addressList, "")
        val remainToDeletionDocs =
            offlineDocs.filter { !it.deleted && deletedOnServerDocs.contains(it.tag) }

        if (remainToDeletionDocs.isNotEmpty()) {
            // The DAO receives copies with the flag set, and optimize is scheduled only when
            // something was marked.
            val docsWithDeletedFlags = remainToDeletionDocs.map { it.copy(deleted = true) }
            bookmarksDao.replaceOfflineDocs(docsWithDeletedFlags)
            updateService.scheduleOptimize()
        }

        // The returned documents are the originals selected above, still carrying deleted = false.
        return Result.success(remainToDeletionDocs)
    }
}
