/*
 * Backs the home-page codex card: it exposes the repository's main codex list flow unchanged and
 * sends analytics events for taps on the card title and on single codexes.
 */
package com.calvera.app.main.ui.screens.main

import androidx.lifecycle.ViewModel

import com.calvera.onlinex.model.CodexListItem
import com.calvera.onlinex.repository.Repository
import com.calvera.stat.flurry.HomePageEvents

class HomeCodexesViewModel(online: Repository) : ViewModel() {
    val codexes = online.stateFlowMainCodexListItems

    fun trackCodexesClick() {
        HomePageEvents.trackCardTitleClick("Кодексы")
    }

    /**
     * Each tap logs the item's base, document number and name as the event's fields.
     */
    fun trackCodexClick(codexListItem: CodexListItem) {
        HomePageEvents.trackCodexDocCardClick(
            docFamily = codexListItem.base,
            docId = codexListItem.docNum,
            title = codexListItem.name
        )
    }
}
