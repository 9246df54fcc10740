/*
 * Stores the last sync time and an expiry time for each of three areas (bookmarks, folders,
 * control), plus two change dates, in a preferences DataStore as strings written and read by the
 * date adapters, and exposes each as a flow. An area's actual time is its last sync time only
 * while that time is strictly later than the area's expiry time. Recording an expiry time, which
 * is clamped to now, therefore voids every earlier sync until a newer sync is saved. The companion
 * turns an actual-time flow into a gate: flowSyncData emits Idle while the time is null and
 * otherwise maps its source flow to Synchronized, and checkChanges feeds it the most recently
 * changed item.
 */
package com.calvera.onlinex.api

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.search.SyncState
import com.calvera.app.storage.bookmarks.MonitoredItemDb
import com.calvera.online.adapter.LocalDateAdapter
import com.calvera.online.adapter.OffsetDateTimeAdapter
import java.time.LocalDate
import java.time.OffsetDateTime
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map

class ApiSyncFavorites(private val context: Context) {

    /**
     * Each of these flows maps the whole preferences snapshot, so it emits again whenever the
     * DataStore changes, even for another key; a missing key yields null.
     */
    private val syncBookmarksFlow: Flow<OffsetDateTime?> = context.syncFavoritesDataStore.data.map { pref ->
        pref[syncBookmarksDateTimeKey]?.let { OffsetDateTimeAdapter().fromJson(it) }
    }

    private val syncFoldersFlow: Flow<OffsetDateTime?> = context.syncFavoritesDataStore.data.map { pref ->
        pref[syncFoldersDateTimeKey]?.let { OffsetDateTimeAdapter().fromJson(it) }
    }

    private val syncControlFlow: Flow<OffsetDateTime?> = context.syncFavoritesDataStore.data.map { pref ->
        pref[syncControlDateTimeKey]?.let { OffsetDateTimeAdapter().fromJson(it) }
    }

    private val expireBookmarksFlow: Flow<OffsetDateTime?> =
        context.syncFavoritesDataStore.data.map { pref ->
            pref[expireBookmarksDateTimeKey]?.let { OffsetDateTimeAdapter().fromJson(it) }
        }

    private val expireFoldersFlow: Flow<OffsetDateTime?> =
        context.syncFavoritesDataStore.data.map { pref ->
            pref[expireFoldersDateTimeKey]?.let { OffsetDateTimeAdapter().fromJson(it) }
        }

    private val expireControlFlow: Flow<OffsetDateTime?> =
        context.syncFavoritesDataStore.data.map { pref ->
            pref[expireControlDateTimeKey]?.let { OffsetDateTimeAdapter().fromJson(it) }
        }

    /**
     * Moves a future time back to the current moment; for example, an expiry of now plus one hour
     * is stored as now.
     */
    private fun pastOrNow(d: OffsetDateTime) =
        if (d.isAfter(OffsetDateTime.now())) OffsetDateTime.now() else d

    /**
     * Only the control expiry moves, so only control syncs recorded at or before this time stop
     * counting as actual.
     */
    suspend fun setExpireControlDateTime(value: OffsetDateTime) =
        context.syncFavoritesDataStore.edit { pref ->
            pref[expireControlDateTimeKey] = OffsetDateTimeAdapter().toJson(pastOrNow(value))
        }

    /**
     * All three expiry keys get one shared value in a single edit, so all three actual-time flows
     * become null together.
     */
    suspend fun setExpireDateTime(value: OffsetDateTime) =
        context.syncFavoritesDataStore.edit { pref ->
            val v = OffsetDateTimeAdapter().toJson(pastOrNow(value))
            pref[expireBookmarksDateTimeKey] = v
            pref[expireFoldersDateTimeKey] = v
            pref[expireControlDateTimeKey] = v
        }

    /**
     * The getter builds a new flow on each access; collectors see null until a date is stored.
     */
    val maxChangeDateFlow: Flow<LocalDate?>
        get() = context.syncFavoritesDataStore.data.map { pref ->
            pref[maxChangeDateKey]?.let { LocalDateAdapter().fromJson(it) }
        }

    /**
     * A null value removes the key, so the matching flow emits null again.
     */
    suspend fun setMaxChangeDate(value: LocalDate?) {
        context.syncFavoritesDataStore.edit { pref ->
            if (value == null) pref.remove(maxChangeDateKey)
            else pref[maxChangeDateKey] = LocalDateAdapter().toJson(value)
        }
    }

    val ackChangeDateFlow: Flow<LocalDate?>
        get() = context.syncFavoritesDataStore.data.map { pref ->
            pref[ackChangeDateKey]?.let { LocalDateAdapter().fromJson(it) }
        }

    suspend fun setAckChangeDate(value: LocalDate?) {
        context.syncFavoritesDataStore.edit { pref ->
            if (value == null) pref.remove(ackChangeDateKey)
            else pref[ackChangeDateKey] = LocalDateAdapter().toJson(value)
        }
    }

    /**
     * Sync times are stored as given, without clamping; they count only when strictly after the
     * matching expiry time.
     */
    suspend fun setSyncBookmarksDateTime(value: OffsetDateTime) =
        context.syncFavoritesDataStore.edit { pref ->
            pref[syncBookmarksDateTimeKey] = OffsetDateTimeAdapter().toJson(value)
        }

    suspend fun setSyncFoldersDateTime(value: OffsetDateTime) =
        context.syncFavoritesDataStore.edit { pref ->
            pref[syncFoldersDateTimeKey] = OffsetDateTimeAdapter().toJson(value)
        }

    suspend fun setSyncControlDateTime(value: OffsetDateTime) =
        context.syncFavoritesDataStore.edit { pref ->
            pref[syncControlDateTimeKey] = OffsetDateTimeAdapter().toJson(value)
        }

    val bookmarksActualDateTimeFlow: Flow<OffsetDateTime?>
        get() = flowActualDateTime(syncBookmarksFlow, expireBookmarksFlow)
    val foldersActualDateTimeFlow: Flow<OffsetDateTime?>
        get() = flowActualDateTime(syncFoldersFlow, expireFoldersFlow)
    val controlActualDateTimeFlow: Flow<OffsetDateTime?>
        get() = flowActualDateTime(syncControlFlow, expireControlFlow)
    /**
     * combine waits until all three flows have emitted once, then gives null if any area is
     * unsynced or expired; otherwise all three are non-null and the first, the bookmarks time, is
     * returned.
     */
    val combinedActualDateTimeFlow: Flow<OffsetDateTime?>
        get() = combine(
            bookmarksActualDateTimeFlow,
            foldersActualDateTimeFlow,
            controlActualDateTimeFlow,
        ) { flows ->
            if (flows.any { it == null }) null else flows.filterNotNull().first()
        }

    companion object {
        /**
         * These key names are what the preferences store holds, so renaming one makes values
         * stored under the old name unreachable.
         */
        private val syncControlDateTimeKey = stringPreferencesKey("syncControlDateTime")
        private val syncFoldersDateTimeKey = stringPreferencesKey("syncFoldersDateTime")
        private val syncBookmarksDateTimeKey = stringPreferencesKey("syncBookmarksDateTime")
        private val expireBookmarksDateTimeKey = stringPreferencesKey("expireBookmarksDateTime")
        private val expireFoldersDateTimeKey = stringPreferencesKey("expireFoldersDateTime")
        private val expireControlDateTimeKey = stringPreferencesKey("expireControlDateTime")
        private val maxChangeDateKey = stringPreferencesKey("maxChangeDate")
        private val ackChangeDateKey = stringPreferencesKey("ackChangeDate")

        // The last sync time, or null when there is none or it is not newer than the expiry time.
        fun flowActualDateTime(
            flowSyncDateTime: Flow<OffsetDateTime?>,
            flowExpireDateTime: Flow<OffsetDateTime?>
        ): Flow<OffsetDateTime?> {
            // Re-evaluates whenever either input emits; for example, with a sync at 10:00 and an
            // expiry at 09:00 the result is 10:00, but with an expiry at 10:00 it is null because
            // isAfter is strict.
            return flowSyncDateTime.combine(flowExpireDateTime) { lastSync, expire ->
                when {
                    lastSync == null -> null
                    expire == null || lastSync.isAfter(expire) -> lastSync
                    else -> null
                }
            }
        }

        /**
         * flatMapLatest cancels the previous inner flow on every new actual time, so each non-null
         * time restarts collection of the receiver and emits its current value again;
         * distinctUntilChanged only drops repeats within one such collection.
         */
        @OptIn(ExperimentalCoroutinesApi::class)
        fun <T, R> Flow<T>.flowSyncData(
            flowActualDateTime: Flow<OffsetDateTime?>,
            transform: suspend (T) -> R
        ): Flow<SyncState> =
            flowActualDateTime
                .flatMapLatest { actualDateTime ->
                    when (actualDateTime) {
                        // While no actual time exists the receiver is not collected and transform
                        // is never called.
                        null -> flowOf(SyncState.Idle())
                        else -> distinctUntilChanged().map { raw ->
                            SyncState.Synchronized(transform(raw))
                        }
                    }
                }

        // The item with the latest change date, or null without items, is passed to the filter.
        fun checkChanges(
            flowItems: Flow<List<MonitoredItemDb>>,
            flowActualDateTime: Flow<OffsetDateTime?>,
            filter: suspend (MonitoredItemDb?) -> Boolean
        ): Flow<SyncState> =
            flowItems.map { items -> items.maxByOrNull { it.dateLastChange ?: LocalDate.MIN } }
                .flowSyncData(flowActualDateTime, filter)
    }
}
