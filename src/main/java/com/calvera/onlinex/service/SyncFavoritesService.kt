package com.calvera.onlinex.service

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.calvera.onlinex.internal.isNetworkAvailable
import com.calvera.onlinex.model.SyncFavoritesStatus
import dagger.Lazy
import java.time.OffsetDateTime
import java.time.temporal.ChronoUnit
import kotlin.time.Duration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.transformLatest

internal class SyncFavoritesService(
    private val context: Context,
    private val workManager: Lazy<WorkManager>,
    private val coroutineScope: CoroutineScope,
) {
    private fun createSyncBookmarksWork(vararg tags: String) = OneTimeWorkRequest.Builder(SyncBookmarksListWorker::class.java)
        .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
        .addTag("SyncBookmarksListWorker")
        .apply { tags.forEach { addTag(it) } }
        .build()

    private fun createSyncFoldersWork(vararg tags: String) = OneTimeWorkRequest.Builder(SyncFoldersListWorker::class.java)
        .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
        .addTag("SyncFoldersListWorker")
        .apply { tags.forEach { addTag(it) } }
        .build()

    private fun createSyncControlWork(vararg tags: String) = OneTimeWorkRequest.Builder(SyncControlListWorker::class.java)
        .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
        .addTag("SyncControlListWorker")
        .apply { tags.forEach { addTag(it) } }
        .build()

    /**
     * Collection starts eagerly on first access and reports Idle until the first work update
     * arrives.
     */
    val stateFlowSyncFavoritesStatus: StateFlow<SyncFavoritesStatus> by lazy {
        workManager.get().getWorkInfosForUniqueWorkFlow("SyncFavorites")
            .transform {
                // Running outranks enqueued, so a mix of running and waiting work reports Running.
                val isRunning = it.any { it.state == WorkInfo.State.RUNNING }
                val isScheduled = it.any { it.state == WorkInfo.State.ENQUEUED }
                emit(
                    when {
                        isRunning -> SyncFavoritesStatus.Running
                        // Work that is enqueued but not running counts as Restricted. Since every
                        // request needs a connected network, a missing connection is named as the
                        // reason.
                        isScheduled -> SyncFavoritesStatus.Restricted(
                            if (!isNetworkAvailable(context)) SyncFavoritesStatus.RequiredConnection.Any else null
                        )
                        else -> SyncFavoritesStatus.Idle
                    }
                )
            }
            .flowOn(Dispatchers.Default)
            .stateIn(coroutineScope, SharingStarted.Eagerly, SyncFavoritesStatus.Idle)
    }

    fun observeWorkByTag(tag: String) = workManager.get().getWorkInfosByTagFlow(tag)

    /**
     * APPEND_OR_REPLACE queues this behind pending work under the same name, or replaces that work
     * if it failed or was cancelled.
     */
    fun enqueueSyncBookmarks(vararg tags: String)
    { workManager.get().enqueueUniqueWork("SyncFavorites", ExistingWorkPolicy.APPEND_OR_REPLACE, createSyncBookmarksWork(*tags)) }

    fun enqueueSyncFolders(vararg tags: String)
    { workManager.get().enqueueUniqueWork("SyncFavorites", ExistingWorkPolicy.APPEND_OR_REPLACE, createSyncFoldersWork(*tags)) }

    fun enqueueSyncControl(vararg tags: String)
    { workManager.get().enqueueUniqueWork("SyncFavorites", ExistingWorkPolicy.APPEND_OR_REPLACE, createSyncControlWork(*tags)) }

    fun enqueueSyncAll() {
        val data = listOf(
            createSyncBookmarksWork(),
            createSyncFoldersWork(),
            createSyncControlWork(),
        )
        // REPLACE, unlike the single enqueues, drops whatever is already pending or running under
        // this name.
        workManager.get().enqueueUniqueWork("SyncFavorites", ExistingWorkPolicy.REPLACE, data)
    }

    companion object {
        // While idle, emits once the interval since the last sync date has passed (at once if it already has).
        fun Flow<OffsetDateTime?>.flowPeriodicSyncTriggerWhenIdle(
            flowSyncFavoritesStatus: Flow<SyncFavoritesStatus>,
            interval: Duration,
        ) =
            combine(this, flowSyncFavoritesStatus) { latestDate, status -> latestDate to status }
                .transformLatest { (latestDate, status) ->
                    emitAll(
                        if (status == SyncFavoritesStatus.Idle) {
                            // With no previous sync the elapsed time counts as Long.MAX_VALUE, so
                            // the trigger fires at once.
                            val elapsed = latestDate
                                ?.let { ChronoUnit.MILLIS.between(it, OffsetDateTime.now()) }
                                ?: Long.MAX_VALUE
                            // With a 1 h interval (3,600,000 ms) and a last sync 20 min ago
                            // (1,200,000 ms), 2,400,000 ms remain.
                            interval.inWholeMilliseconds - elapsed
                        } else {
                            // When not idle, nothing is emitted. transformLatest also cancels a
                            // pending delay whenever the date or status changes.
                            null
                        }?.let { remaining ->
                            if (remaining > 0) flow {
                                delay(remaining)
                                emit(Unit)
                            } else {
                                flowOf(Unit)
                            }
                        } ?: emptyFlow()
                    )
                }
    }
}
