package com.calvera.onlinex.usecase

import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.onlinex.api.ApiSyncFavorites
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Y_2
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.f_2
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn

/**
 * Rebuilds the bookmark change check with a fresh ChangeDateFilter whenever either sync date
 * changes.
 */
class UseCaseFlowControlChanges(
    private val bookmarksDao: BookmarksDao
) {
    /**
     * flatMapLatest cancels the previous check on every new date pair, and ChangeDateFilter relies
     * on that because it suspends after starting a sync until it is cancelled.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    operator fun invoke(apiSyncFavorites: ApiSyncFavorites) =
        f_2.o(
            combine(
                apiSyncFavorites.maxChangeDate,
                apiSyncFavorites.ackChangeDate) { maxChangeDate, ackChangeDate -> maxChangeDate to ackChangeDate }
                .flatMapLatest { (maxChangeDate, ackChangeDate) ->
                    ApiSyncFavorites.checkChanges(
                        bookmarksDao.observeAllBookmarks(),
                        apiSyncFavorites.changesTrigger,
                        ChangeDateFilter(
                            maxChangeDate,
                            apiSyncFavorites,
                            ackChangeDate)::invoke
                    )
                }.flowOn(Y_2.b()))
}
