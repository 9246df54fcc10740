package com.calvera.onlinex.usecase

import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.onlinex.api.ApiSyncFavorites

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class UseCaseFlowControlUnseen(
    private val bookmarksDao: BookmarksDao,
) {
    /**
     * Re-evaluated on every bookmark or sync emission; flowOn moves only the upstream work, not
     * the collector.
     */
    fun observeUnseen(
        apiSyncFavorites: ApiSyncFavorites,
    ): Flow<Boolean> =
        ApiSyncFavorites.combineWithSync(
            bookmarksDao.observeAllBookmarks(),
            apiSyncFavorites.syncFlow(),
        ) { unseen ->
            unseen != null
        }.flowOn(Dispatchers.b())
}
