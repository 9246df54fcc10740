package com.calvera.app.main.ui.screens.codex

import androidx.lifecycle.ViewModel
import app.search.ItemList
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.CodexListItem
import com.calvera.onlinex.repository.Repository
import com.calvera.stat.flurry.HomePageEvents
import kotlinx.coroutines.flow.StateFlow

/**
 * The codex list of CodexScreen. AppComponent builds it from the online Repository
 * (SwitchingProvider case 10).
 */
class CodexViewModel(online: Repository) : ViewModel() {
    /**
     * The repository's filtered codex list, shared as is.
     */
    val state: StateFlow<ItemList> = online.stateFlowCodexList

    /**
     * Logs the selection and returns the item's action for the navigation.
     */
    fun onCodexListItemSelected(codexListItem: CodexListItem): Action {
        HomePageEvents.trackCodexDocSelected(codexListItem.base, codexListItem.docNum, codexListItem.name)
        return codexListItem.action
    }
}
