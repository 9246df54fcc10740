/*
 * Turns the favorites sync status, the last favorites sync date and the commercial setting into
 * the docs menu's UI state. The two sync flows are merged into SyncInfo first, and that is then
 * merged with the commercial flag. The result is held in a StateFlow that starts eagerly in
 * viewModelScope.
 */
package com.calvera.app.main.ui.screens.fav.root.docs_menu

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvera.app.settings.Settings
import com.calvera.onlinex.repository.Repository
import com.calvera.onlinex.service.SyncFavoritesService
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class FavoriteDocsMenuComponentViewModel(
    syncFavoritesService: SyncFavoritesService,
    online: Repository,
    private val settings: Settings,
) : ViewModel() {

    private val syncInfoFlow = combine(
        syncFavoritesService.stateFlowSyncFavoritesStatus,
        online.favoritesSyncUpdates()
    ) { status, date ->
        SyncInfo(status = status, date = date)
    }

    /**
     * Combine emits nothing until every source has emitted once, so until then collectors see the
     * non-commercial initial value with no sync data.
     */
    val state: StateFlow<State> =
        combine(
            syncInfoFlow, settings.commercialFlow()
        ) { syncInfo, commercial ->
            if (commercial == true) {
                State(
                    isCommercial = commercial,
                    syncStatus = syncInfo.status,
                    lastSync = syncInfo.date
                )
            } else {
                State(isCommercial = false, null, null)
            }

        }.stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            initialValue = State(isCommercial = false, null, null)
        )

    internal fun onSyncClick() {
    }

    internal fun onMenuAction(): Nothing? {
        return null
    }

    internal fun onSettingsClick() {

    }

    internal fun onDismiss() {

    }

    internal fun onScreenShown() {

    }


}
