/*
 * Decides for one monitored item whether its last-change date counts, using a stored maximum
 * change date and an acknowledged date. A newer date is pushed to the sync API, and the call then
 * suspends instead of returning.
 */
package com.calvera.onlinex.usecase

import com.calvera.app.storage.bookmarks.MonitoredItemDb
import com.calvera.onlinex.api.ApiSyncFavorites
import java.time.LocalDate
import kotlinx.coroutines.awaitCancellation

class ChangeDateFilter(
    private val maxChangeDate:LocalDate?,
    private val apiSyncFavorites: ApiSyncFavorites,
    private val ackChangeDate: LocalDate?
) {
    suspend operator fun invoke(it: MonitoredItemDb?) : Boolean {
        // A null item or a null change date gives false without touching the API.
        val changeDate = it?.dateLastChange ?: return false
        return if (maxChangeDate == null || changeDate.isAfter(maxChangeDate)) {
            apiSyncFavorites.setMaxChangeDate(changeDate)
            // Suspends until the upstream restarts the check with new dates.
            awaitCancellation()
        } else if (ackChangeDate != null && maxChangeDate.isBefore(ackChangeDate)) {
            false
        } else {
            true
        }
    }
}
