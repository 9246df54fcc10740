/*
 * Marks pinned control items as seen by calling see on the API for each one, then writes every
 * confirmed item back to the bookmarks database with unseen cleared. Failures from the API calls
 * and from the database write are gathered instead of stopping the work. Any HTTP failure enqueues
 * a favorites sync.
 */
package com.calvera.onlinex.usecase

import app.search.ControlListItem
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.onlinex.api.ApiControl
import com.calvera.onlinex.service.SyncFavoritesService
import retrofit2.HttpException

internal class UseCaseControlSee(
    private val bookmarksDao: BookmarksDao,
    private val syncFavoritesService: SyncFavoritesService,
) {
    private fun reportUsage() {
        syncFavoritesService.enqueueSyncControl(
            "UseCaseControlSee",
        )
    }

    suspend operator fun invoke(
        apiControl: ApiControl,
        docs: List<ControlListItem>
    ): Result<List<ControlListItem>> {
        // The calls run one after another. An unpinned item gives an empty success, so it never
        // reaches the database update or the returned list.
        val results = docs.map {
            when {
                it.isPinned -> {
                    val monitoredItemResult = apiControl.see(it.monitoredItemDb.id)
                    monitoredItemResult.map { _ -> listOf(it) }
                }

                else -> Result.success(emptyList<ControlListItem>())
            }
        }

        // Items whose see call failed contribute nothing, so only confirmed items are marked as
        // seen.
        val allDocs = results.flatMap {
            it.getOrDefault(emptyList())
        }

        // The update runs even when allDocs is empty or some calls failed. A DAO exception is
        // captured here rather than thrown.
        val dbUpdatesResult = kotlin.runCatching {
            val onlinePinned = allDocs.map {
                it.monitoredItemDb.copy(
                    unseen = false,
                )
            }
            bookmarksDao.updateMonitoredItems(onlinePinned)
        }

        val resultsExceptions = results.mapNotNull { it.exceptionOrNull() }
        val exceptions = resultsExceptions + listOfNotNull(dbUpdatesResult.exceptionOrNull())

        if (exceptions.filterIsInstance<HttpException>().isNotEmpty()) {
            reportUsage()
        }

        return if (exceptions.isEmpty()) {
            Result.success(allDocs)
        } else {
            // With two failed calls and a failed update, the first call's exception is returned
            // with the other two attached as suppressed.
            val main = exceptions.first()
            exceptions.drop(1).forEach(main::addSuppressed)
            Result.failure(main)
        }
    }
}
