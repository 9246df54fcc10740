/*
 * Exposes the repository's main info-list state flow and sends home-page analytics events for card
 * clicks.
 */
package com.calvera.app.main.ui.screens.main

import androidx.lifecycle.ViewModel
import com.calvera.onlinex.model.InfoListItem
import com.calvera.onlinex.repository.Repository
import com.calvera.stat.flurry.HomePageEvents

class MainViewModel(
    online: Repository
) : ViewModel() {

    /**
     * The repository's flow itself is exposed; no mapping happens here.
     */
    val dataFlow = online.stateFlowMainInfoListItems

    fun trackReferenceInfo() {
        // Sends a fixed title string, not one read from data.
        HomePageEvents.trackCardTitleClick("Справочная информация")
    }

    fun trackInfoItemClick(infoListItem: InfoListItem) {
        // Forwards base, docNum and name in that order.
        HomePageEvents.trackInfoDocCardClick(
            infoListItem.base,
            infoListItem.docNum,
            infoListItem.name
        )
    }
}
