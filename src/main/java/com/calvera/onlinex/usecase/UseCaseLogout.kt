/*
 * Logs out and resets the store to the values given for the current user. If the store's observed
 * count already equals the given query, the remote logout is skipped and success is returned;
 * otherwise the logout result is returned after the URL is set and the favorites change dates are
 * cleared. Both paths pass the history through setCacheCustomsAndUpdate and stamp the expire time
 * with now.
 */
package com.calvera.onlinex.usecase

import com.calvera.onlinex.api.ApiLogout
import com.calvera.onlinex.api.ApiSyncFavorites
import com.calvera.onlinex.api.RecentSearchStore
import com.calvera.onlinex.service.RefreshWorker
import com.calvera.onlinex.service.UpdateService
import dagger.Lazy
import java.time.OffsetDateTime
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

class UseCaseLogout(
    private val updateService: Lazy<UpdateService>,
    private val configurator: RecentSearchStore,
) {
    suspend fun logout(
        logout: ApiLogout,
        syncFavorites: ApiSyncFavorites,
        queryForCurrentUser: String,
        customHistoryForCurrentUser: Set<String>,
    ): Result<Unit> {
        val initial = configurator.observeCount().filterNotNull().first()

        if (queryForCurrentUser == initial) {
            setCacheCustomsAndUpdate(customHistoryForCurrentUser)

            syncFavorites.setExpireDateTime(OffsetDateTime.now())
            return Result.success(Unit)
        }

        // The store is reset after this call whatever its outcome, so a failed logout still clears
        // local state.
        val result = logout.logout()

        configurator.setServerUrl(queryForCurrentUser)

        setCacheCustomsAndUpdate(customHistoryForCurrentUser)

        syncFavorites.setExpireDateTime(OffsetDateTime.now())
        syncFavorites.setMaxChangeDate(null)

        syncFavorites.setAckChangeDate(null)
        return result
    }

    private suspend fun setCacheCustomsAndUpdate(customHistoryForCurrentUser: Set<String>) {
        // Writes and the full refresh happen only on a changed set, so an equal history costs no
        // update.
        val initCheckPointAndroid = configurator.observeHistory().filterNotNull().first()
        // CustomHistory for current user
        if (initCheckPointAndroid != customHistoryForCurrentUser) {
            configurator.setCacheCustoms(customHistoryForCurrentUser)

            updateService.get().update(RefreshWorker.Mode.ALL)
        }
    }
}
