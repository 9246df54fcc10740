package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.search.BookmarkTreeItem
import com.calvera.onlinex.repository.Repository
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

/**
 * View model of the legacy bookmarks screen (route bookmarks). AppComponent builds it with the
 * Repository (its case 18, key "p2.f", sits between FavBookmarksComponentViewModel and
 * FavoriteDocsMenuComponentViewModel).
 */
class FavBookmarksViewModel(
    private val repository: Repository,
) : ViewModel() {

    /** The screen's mode; the toggle switches between reading and reordering. */
    data class EditState(val mode: Mode)

    private val mutableEditState = MutableStateFlow(EditState(Mode.READ))
    val editState: StateFlow<EditState> = mutableEditState.asStateFlow()

    private val reload = MutableStateFlow(0)

    /**
     * The local bookmarks grouped by document; null until the first load.
     */
    @OptIn(ExperimentalCoroutinesApi::class)
    val bookmarks: StateFlow<List<BookmarkTreeItem>?> = reload
        .flatMapLatest { repository.bookmarkTreeFlow() }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    fun actionSwitchEditMode() {
        mutableEditState.update {
            it.copy(mode = if (it.mode == Mode.READ) Mode.EDIT else Mode.READ)
        }
    }

    /** Loads the list again. */
    fun refresh() {
        reload.update { it + 1 }
    }
}
