/*
 * Keeps two sets of lead counters, one for "scheduled" and one for "denied", each counting
 * price-list and demo-access events. The counts are stored in a preferences DataStore, and the
 * limits come from the remote promo configuration. Both are exposed as eagerly started StateFlows,
 * so callers can read `.value` synchronously. Each increment is an atomic read-modify-write. Only
 * the demo-access increments check a limit, and on reaching it they zero both counters of their
 * set.
 */
package com.calvera.app.leadgeneration

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import com.calvera.app.core.HomePromoStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class LeadGenerationSettings(
    private val context: Context,
    remoteConfig: HomePromoStore,
) {
    /**
     * SupervisorJob keeps a failure in one stateIn collector from cancelling the other flows
     * sharing this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * Seeded with the config's current value so `.value` is correct before the mapped flow first
     * emits; later config changes update it.
     */
    val scheduledPriceListLimit = remoteConfig.stateFlow.map {
        it.promoLeads.docAvailableBySchedule.priceListCount
    }.stateIn(
        scope,
        SharingStarted.Eagerly,
        remoteConfig.stateFlow.value.promoLeads.docAvailableBySchedule.priceListCount,
    )

    private val scheduledDemoAccessLimit = remoteConfig.stateFlow.map {
        it.promoLeads.docAvailableBySchedule.demoVersionCount
    }.stateIn(
        scope,
        SharingStarted.Eagerly,
        remoteConfig.stateFlow.value.promoLeads.docAvailableBySchedule.demoVersionCount,
    )

    val deniedPriceListLimit = remoteConfig.stateFlow.map {
        it.promoLeads.docNotAvailable.priceListCount
    }.stateIn(
        scope,
        SharingStarted.Eagerly,
        remoteConfig.stateFlow.value.promoLeads.docNotAvailable.priceListCount,
    )

    private val deniedDemoAccessLimit = remoteConfig.stateFlow.map {
        it.promoLeads.docNotAvailable.demoVersionCount
    }.stateIn(
        scope,
        SharingStarted.Eagerly,
        remoteConfig.stateFlow.value.promoLeads.docNotAvailable.demoVersionCount,
    )

    /**
     * Reads 0 both before DataStore's first load and when the key was never written.
     */
    val scheduledPriceListCount = context
        .leadDataStore2
        .data
        .map { it[scheduledPriceListCountKey] ?: 0 }
        .stateIn(
            scope,
            SharingStarted.Eagerly,
            0,
        )

    val scheduledDemoAccessCount = context
        .leadDataStore2
        .data
        .map { it[scheduledDemoAccessCountKey] ?: 0 }
        .stateIn(
            scope,
            SharingStarted.Eagerly,
            0,
        )

    val deniedPriceListCount = context
        .leadDataStore2
        .data
        .map { it[deniedPriceListCountKey] ?: 0 }
        .stateIn(
            scope,
            SharingStarted.Eagerly,
            0,
        )

    val deniedDemoAccessCount = context
        .leadDataStore2
        .data
        .map { it[deniedDemoAccessCountKey] ?: 0 }
        .stateIn(
            scope,
            SharingStarted.Eagerly,
            0,
        )

    /**
     * Each reset is its own DataStore transaction, so the paired resets below are not atomic
     * together.
     */
    private suspend fun dropScheduledPriceListCount() {
        context.leadDataStore2.edit { it[scheduledPriceListCountKey] = 0 }
    }

    private suspend fun dropScheduledDemoAccessCount() {
        context.leadDataStore2.edit { it[scheduledDemoAccessCountKey] = 0 }
    }

    private suspend fun dropDeniedPriceListCount() {
        context.leadDataStore2.edit { it[deniedPriceListCountKey] = 0 }
    }

    private suspend fun dropDeniedDemoAccessCount() {
        context.leadDataStore2.edit { it[deniedDemoAccessCountKey] = 0 }
    }

    /**
     * Reading and writing inside one edit block makes concurrent increments serialize instead of
     * losing updates. This count has no limit check of its own and is cleared only by
     * incScheduledDemoAccessCount.
     */
    suspend fun incScheduledPriceListCount() {
        context.leadDataStore2.edit {
            val count = it[scheduledPriceListCountKey] ?: 0
            it[scheduledPriceListCountKey] = count + 1
        }
    }

    /**
     * The edit returns the committed preferences, so the check uses the value just written rather
     * than the possibly lagging StateFlow. Example: with limit 3 and a stored count of 2, the new
     * count is 3, 3 ≥ 3 holds, and both counters go back to 0. With a limit of 0 or less, every
     * call resets.
     */
    suspend fun incScheduledDemoAccessCount() {
        val updated = context.leadDataStore2.edit {
            val count = it[scheduledDemoAccessCountKey] ?: 0
            it[scheduledDemoAccessCountKey] = count + 1
        }
        // Once the demo access limit is reached, both scheduled counters start over
        if ((updated[scheduledDemoAccessCountKey] ?: 0) >= scheduledDemoAccessLimit.value) {
            // Observers may briefly see the demo count at 0 while the price-list count still holds
            // its old value.
            dropScheduledDemoAccessCount()
            dropScheduledPriceListCount()
        }
    }

    suspend fun incDeniedPriceListCount() {
        context.leadDataStore2.edit {
            val count = it[deniedPriceListCountKey] ?: 0
            it[deniedPriceListCountKey] = count + 1
        }
    }

    /**
     * Same flow as incScheduledDemoAccessCount, but it uses the denied keys and the denied limit.
     */
    suspend fun incDeniedDemoAccessCount() {
        val updated = context.leadDataStore2.edit {
            val count = it[deniedDemoAccessCountKey] ?: 0
            it[deniedDemoAccessCountKey] = count + 1
        }
        // Once the demo access limit is reached, both denied counters start over
        if ((updated[deniedDemoAccessCountKey] ?: 0) >= deniedDemoAccessLimit.value) {
            dropDeniedDemoAccessCount()
            dropDeniedPriceListCount()
        }
    }

    /**
     * These key names are what is persisted on disk, so renaming one drops the stored count and it
     * reads as 0.
     */
    companion object {
        private val scheduledPriceListCountKey = intPreferencesKey("scheduledPriceListCount")
        private val scheduledDemoAccessCountKey = intPreferencesKey("scheduledDemoAccessCount")
        private val deniedPriceListCountKey = intPreferencesKey("deniedPriceListCount")
        private val deniedDemoAccessCountKey = intPreferencesKey("deniedDemoAccessCount")
    }
}
