/*
 * Deletes monitorings on the server, but only for items whose type is FRAGMENT or whose whole flag
 * is true; every other item yields an empty success. Items the server deleted are then removed
 * from local bookmarks in one call. Remote and database failures are collected rather than thrown,
 * and any HTTP failure enqueues a control sync.
 */
package com.calvera.onlinex.usecase

import app.search.ControlListItem
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.app.storage.bookmarks.MonitoredItemDb
import com.calvera.onlinex.api.ApiControl
import com.calvera.onlinex.service.SyncFavoritesService
import retrofit2.HttpException

// use case для остановки одного или нескольких мониторингов
internal class UseCaseControlStop(
    private val bookmarksDao: BookmarksDao,
    private val syncFavoritesService: SyncFavoritesService
) {

    suspend fun stop(control: ApiControl, list: List<ControlListItem>): Result<List<ControlListItem>> {
        val results = list.map { item ->
            val monitoredItem = item.monitoredItemDb
            // Skipped items count as neither deleted nor failed, so they never appear in the
            // returned list.
            if ((monitoredItem.type == MonitoredItemDb.Type.FRAGMENT) || monitoredItem.whole == true) {
                control.delete(item.monitoredItemDb.id).map { listOf(item) }
            } else Result.success(emptyList<ControlListItem>())
        }
        val deleted = results.flatMap { result -> result.getOrNull().orEmpty() }
        val throwables = results.mapNotNull { result -> result.exceptionOrNull() }.toMutableList()
        // This runs even after some remote deletes fail, but it removes only the items the server
        // deleted; a database error joins the failures instead of throwing.
        runCatching { bookmarksDao.deleteMonitoredItems(deleted.map { it.monitoredItemDb }) }.onFailure { throwables += it }
        if (throwables.any { it is HttpException }) {
            notifyListDeleted()
        }
        // With three failures, the first is returned and the other two are attached to it as
        // suppressed.
        val error = throwables.firstOrNull() ?: return Result.success(deleted)
        for (throwable in throwables.drop(1)) {
            error.addSuppressed(throwable)
        }
        return Result.failure(error)
    }

    private fun notifyListDeleted() = syncFavoritesService.enqueueSyncControl("UseCaseControlListDelete")
}
