/*
 * Runs a periodic sync loop for one favourites section in the view model scope. periodicSync picks
 * the repository flow that matches the section, and derives trigger events from it, the service's
 * sync status and the interval through flowPeriodicSyncTriggerWhenIdle. On each trigger it calls
 * syncSection, which dispatches to the matching service method. start replaces any running loop,
 * and stop cancels it.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvera.app.core.HomePromoStore
import com.calvera.onlinex.repository.Repository
import com.calvera.onlinex.service.SyncFavoritesService
import com.calvera.onlinex.service.SyncFavoritesService.Companion.flowPeriodicSyncTriggerWhenIdle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.takeWhile
import kotlinx.coroutines.launch
import kotlin.time.Duration

class KeepSynchronizedViewModel(
    private val syncFavoritesService: SyncFavoritesService,
    private val online: Repository,
    private val remoteConfig: HomePromoStore
) : ViewModel() {

    private var syncJob: Job? = null

    private suspend fun periodicSync(interval: Duration, section: Section) {
        val dataUpdated = when (section) {
            Section.BOOKMARKS -> online.favoritesSyncState()
            Section.FOLDERS -> online.favoritesSyncErrors()
            Section.CONTROL -> online.favoritesSyncEvents()
            Section.ALL -> online.favoritesSyncUpdates()
        }

        val periodicSyncTrigger = dataUpdated.flowPeriodicSyncTriggerWhenIdle(
            syncFavoritesService.stateFlowSyncFavoritesStatus,
            interval
        )

        // Sync once on the first trigger, then keep syncing while the remote config allows it
        periodicSyncTrigger.first {
            syncSection(section)
            true
        }

        // takeWhile reads the flag's current value on each trigger. Once the flag is false, the
        // flow completes and periodic syncing ends until start is called again, even if the flag
        // later turns back on.
        val remoteEnabled = periodicSyncTrigger.takeWhile {
            remoteConfig.stateFlow.value.enableFavoritesPeriodicSync
        }
        remoteEnabled.collectLatest { syncSection(section) }
    }

    private fun syncSection(section: Section) {
        Log.i("Acme-App", "sync $section")
        when (section) {
            Section.BOOKMARKS -> syncFavoritesService.enqueueSyncBookmarks()
            Section.FOLDERS -> syncFavoritesService.enqueueSyncFolders()
            Section.CONTROL -> syncFavoritesService.enqueueSyncControl()
            Section.ALL -> syncFavoritesService.enqueueSyncAll()
        }
    }

    fun start(interval: Duration, section: Section) {
        // Cancelling first means that calling start again, for example with another section, does
        // not leave two loops running.
        syncJob?.cancel()
        syncJob = viewModelScope.launch { periodicSync(interval, section) }
    }

    fun stop() {
        syncJob?.cancel()
    }

}
