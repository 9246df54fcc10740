/*
 * Logs in after first switching the store to the login URL and the current user's custom history,
 * keeping them on success and applying the fallback URL and history on failure. A full refresh
 * through the lazily obtained UpdateService runs only when the history left in place differs from
 * the one read before any change.
 */
package com.calvera.onlinex.usecase

import com.calvera.onlinex.api.ApiLogin
import com.calvera.onlinex.api.RecentSearchStore
import com.calvera.onlinex.service.RefreshWorker
import com.calvera.onlinex.service.UpdateService
import dagger.Lazy
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first

class UseCaseLogin(
    private val updateService: Lazy<UpdateService>,
    private val configurator: RecentSearchStore,
) {
    suspend fun login(
        login: ApiLogin,
        queryForCurrentUser: String,
        queryForLogin: String,
        customHistoryForCurrentUser: Set<String>,
        queryFallback: String,
        customHistoryFallback: Set<String>,
    ): Result<Unit> {
        // Read before the store is written, so both comparisons below are against the pre-login
        // history; this suspends until the store emits a non-null value.
        val initialHistory = configurator.observeHistory().filterNotNull().first()

        configurator.setServerUrl(queryForLogin)
        configurator.setCacheCustoms(customHistoryForCurrentUser) // set custom history for current user

        val result = login.login(queryForCurrentUser)

        if (result.isSuccess) {
            if (initialHistory != customHistoryForCurrentUser) {
                refreshAll()
            }
        } else {
            // on failure, apply the fallback query and history
            configurator.setServerUrl(queryFallback)
            configurator.setCacheCustoms(customHistoryFallback)
            if (initialHistory != customHistoryFallback) {
                refreshAll()
            }
        }
        return result
    }

    private suspend fun refreshAll() {
        updateService.get().update(RefreshWorker.Mode.ALL)
    }
}
