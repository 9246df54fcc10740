/*
 * Tracks a chosen folder id and exposes the repository's item for that folder as a StateFlow;
 * setSelectedFolderId writes the id and folders reacts to each change.
 */
package com.calvera.app.doc.add_to_favorites

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvera.onlinex.model.FoldersListItem
import com.calvera.onlinex.repository.Repository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import app.search.SyncState

class AddToFavouritesFolderViewModel(
    private val repository: Repository,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    val selectedFolderId = MutableStateFlow<String?>(null)

    /**
     * Stays null until an id is set; each new id cancels the previous folder flow, and
     * non-Synchronized states map to null, with eager collection starting at construction.
     */
    val folders: StateFlow<FoldersListItem?> = selectedFolderId
        .filterNotNull()
        .flatMapLatest { repository.flowFolderItem(it) }
        .map {
            (it as? SyncState.Synchronized)?.data as FoldersListItem?
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    fun setSelectedFolderId(id: String) {
        selectedFolderId.value = id
    }

}
