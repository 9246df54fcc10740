/*
 * Backs a bookmark list for one document range and reads its bounds from saved state. It exposes
 * the matching bookmarks as an eagerly collected StateFlow and deletes entries in the background.
 * It also marks the sheet as loading once an entry's action has been resolved, and that flag is
 * reported as the selection result when the view model is cleared.
 */
package com.calvera.app.doc.bookmarks.bookmarks_sheet

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.search.ListEntry
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.repository.Repository
import com.calvera.stat.flurry.DocumentEvents
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class BookmarksSheetViewModel(
    private val online: Repository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * The double-bang throws if either key is missing, so the screen can only be created with base
     * and n present.
     */
    private val base: String = savedStateHandle["base"]!!
    private val number: String = savedStateHandle["n"]!!
    private val top: String? = savedStateHandle["top"]
    private val bottom: String? = savedStateHandle["bottom"]

    /**
     * Only resolveAction changes this, and it only sets it to true; it starts false.
     */
    private val loading = MutableStateFlow(false)
    internal val loadingState = loading.asStateFlow()

    /**
     * A missing top or bottom becomes Position.Unknown. Eagerly starts collecting at
     * creation, and the value stays an empty list until the first emission.
     */
    internal val bookmarks = online.bookmarksInRange(
        base,
        number,
        top?.let { Position.Paragraph(it) } ?: Position.Unknown,
        bottom?.let { Position.Paragraph(it) } ?: Position.Unknown,
    ).stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = emptyList()
    )

    override fun onCleared() {
        super.onCleared()
        // Reports true only if resolveAction ran at least once during this view model's life.
        DocumentEvents.trackBookmarkList(
            selected = loadingState.value
        )
    }

    fun deleteBookmark(bookmark: ListEntry) {
        // Entries that are not deletable are ignored with no feedback.
        if (!bookmark.canDelete) {
            return
        }
        // Runs in viewModelScope, so a pending deletion is cancelled if the view model is cleared
        // first.
        viewModelScope.launch {
            // A main entry is deleted as a whole folder; a secondary entry is deleted as a single
            // bookmark.
            when (bookmark) {
                is ListEntry.MainEntry -> {
                    online.deleteBookmarkFolder(bookmark.data)
                }

                is ListEntry.SecondaryEntry -> {
                    online.deleteBookmark(bookmark.data)
                }
            }
        }
    }

    fun resolveAction(bookmark: ListEntry): Action {
        // Set before returning, so onCleared records a selection even if the caller dismisses
        // right after.
        loading.value = true

        return when (bookmark) {
            is ListEntry.MainEntry -> bookmark.data.action
            is ListEntry.SecondaryEntry -> bookmark.data.action
        }
    }
}
