/*
 * Builds a flow of change-check results that is rebuilt whenever the sync API's maximum or
 * acknowledged change date emits. Each date pair gets a fresh ChangeDateFilter, passed to
 * ApiSyncFavorites.checkChanges with the monitored items and the control time flow.
 */
package com.calvera.onlinex.usecase

import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.onlinex.api.ApiSyncFavorites
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn

class UseCaseFlowControlChanges(
    private val bookmarksDao: BookmarksDao
) {
    @OptIn(ExperimentalCoroutinesApi::class)
    operator fun invoke(apiSyncFavorites: ApiSyncFavorites) =
        (
            combine(
                apiSyncFavorites.maxChangeDateFlow,
                apiSyncFavorites.ackChangeDateFlow) { maxChangeDate, ackChangeDate -> maxChangeDate to ackChangeDate }
                .flatMapLatest { (maxChangeDate, ackChangeDate) ->
                    ApiSyncFavorites.checkChanges(
                        bookmarksDao.observeMonitoredItems(),
                        apiSyncFavorites.controlActualDateTimeFlow,
                        ChangeDateFilter(
                            maxChangeDate,
                            apiSyncFavorites,
                            ackChangeDate)::invoke
                    )
                }.flowOn(Dispatchers.Default)).distinctUntilChanged()
}
