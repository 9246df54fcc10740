/*
 * Turns two repository sync-state flows into Boolean StateFlows for the UI. Each flow is collected
 * eagerly in viewModelScope from construction and starts as false, and each is exposed through its
 * own getter.
 */
package com.calvera.app.main.ui.dialogs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.search.SyncState
import com.calvera.onlinex.repository.Repository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

internal class ControlStateViewModel(
    online: Repository,
) : ViewModel() {
    // Any state other than a synchronized one counts as false.
    private val onlineStatus = online.controlUnseenFlow()
        .map { (it as? SyncState.Synchronized)?.data as? Boolean ?: false }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Same mapping as onlineStatus but from controlChangesFlow; a Synchronized state whose data is
     * not a Boolean also yields false.
     */
    private val authStatus = online.controlChangesFlow()
        .map { (it as? SyncState.Synchronized)?.data as? Boolean ?: false }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    fun getAuthStatus(): StateFlow<Boolean> {
        return authStatus
    }

    fun getOnlineStatus(): StateFlow<Boolean> {
        return onlineStatus
    }
}
