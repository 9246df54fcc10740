/*
 * Exposes the bookmark sync items for one document as a StateFlow and hands bookmark operations to
 * a BookmarksOperationManager. The document is identified by the "base" and "n" entries of the
 * SavedStateHandle, which are read once at construction and passed to bookmarksSyncForDocFlow.
 */
package com.calvera.app.doc.bookmarks.bookmarks_sync_sheet

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components.BookmarksOperationManager
import app.search.BookmarkSyncItem
import com.calvera.onlinex.repository.Repository

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

class BookmarksSyncViewModel(
    private val online: Repository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Throws NullPointerException at construction when "base" is absent.
     */
    private val baseId: String = savedStateHandle.get<String>("base")!!

    /**
     * Kept as a String and parsed when syncState is built, so a non-numeric "n" throws
     * NumberFormatException during construction.
     */
    private val count: String = savedStateHandle.get<String>("n")!!

    /**
     * Collected eagerly in viewModelScope from construction, exposing an empty list until the
     * repository flow emits.
     */
    val syncState: StateFlow<List<BookmarkSyncItem>> = this.online.bookmarksSyncForDocFlow(this.baseId, Integer.parseInt(this.count))
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Built from the same repository and viewModelScope as syncState.
     */
    val operationManager: BookmarksOperationManager =
        BookmarksOperationManager(online, viewModelScope)

    fun moveBookmark(bookmarkId: String, parentId: String) {
        operationManager.deleteBookmark(parentId, bookmarkId)
    }
}
