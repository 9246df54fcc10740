package com.calvera.app.main.ui.screens.info

import androidx.lifecycle.ViewModel
import app.search.InfoList
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.InfoListItem
import com.calvera.onlinex.repository.Repository
import com.calvera.stat.flurry.HomePageEvents
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The reference-information groups of InfoScreen. AppComponent builds it from the online
 * Repository (SwitchingProvider case 25).
 */
class InfoViewModel(online: Repository) : ViewModel() {
    val infoList: StateFlow<InfoList> = online.stateFlowInfoList

    /**
     * Expanded flag of each group by its index; a missing index is collapsed. The screen updates
     * it directly.
     */
    val expanded = MutableStateFlow<Map<Int, Boolean>>(emptyMap())

    /**
     * Logs the selection and returns the item's action for the navigation.
     */
    fun selectInfoListItem(infoListItem: InfoListItem): Action {
        HomePageEvents.trackInfoDocSelected(infoListItem.base, infoListItem.docNum, infoListItem.name)
        return infoListItem.action
    }
}
