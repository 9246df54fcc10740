/*
 * Exposes the repository's history tree as a StateFlow and reports history item clicks to
 * analytics. The flow is collected eagerly in viewModelScope and holds null until the repository
 * emits its first value.
 */
package com.calvera.app.main.ui.screens.history

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.search.HistoryListGroup
import app.search.HistoryListItem
import com.calvera.onlinex.repository.Repository
import com.calvera.stat.flurry.HomePageEvents
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class HistoryViewModel (
    private val online: Repository
) : ViewModel() {
    val historyList: StateFlow<Collection<HistoryListGroup>?> =
        online.historyTreeFlow().stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = null)
    fun logItemClick(historyListGroup: HistoryListGroup, historyListItem: HistoryListItem) {

        // Sends the item's base, document number and name, taken as text through toString,
        // together with the group's date.
        HomePageEvents.trackLastDocSelected(historyListItem.base,historyListItem.docNum,historyListItem.name.name.toString(),historyListGroup.date)
    }
}
