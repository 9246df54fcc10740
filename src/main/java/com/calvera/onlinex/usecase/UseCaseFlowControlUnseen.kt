/*
 * Reports, as a sync state, whether any monitored item is still unseen. Each emission of the
 * stored items is reduced to its first unseen item, and the flowSyncData lambda turns that into
 * true or false, with the work on Dispatchers.Default.
 */
package com.calvera.onlinex.usecase

import app.search.SyncState
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.onlinex.api.ApiSyncFavorites
import com.calvera.onlinex.api.ApiSyncFavorites.Companion.flowSyncData

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class UseCaseFlowControlUnseen(
    private val bookmarksDao: BookmarksDao,
) {
    fun observeUnseen(
        apiSyncFavorites: ApiSyncFavorites,
    ): Flow<SyncState> =
        bookmarksDao.observeMonitoredItems().map { items -> items.firstOrNull { it.unseen } }
            .flowSyncData(
            apiSyncFavorites.controlActualDateTimeFlow,
        ) { unseen ->
            unseen != null
        }.flowOn(Dispatchers.Default)
}
