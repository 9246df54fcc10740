/*
 * Exposes the bookmark folder tree from the repository as state held in the view model's scope. It
 * also provides an operations manager that shares the same repository and scope.
 */
package com.calvera.app.doc.add_to_favorites

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components.BookmarksOperationManager
import com.calvera.onlinex.repository.Repository
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

class BookmarksViewModel (
    online: Repository
) : ViewModel() {
    private val repository = online
    /**
     * Collection starts eagerly when the view model is created, so the value is null only until
     * the repository emits its first tree.
     */
    val folders = online.bookmarksSyncTreeFlow("").stateIn(viewModelScope, SharingStarted.Eagerly, null)

    // Менеджер операций с закладками
    val operationManager = BookmarksOperationManager(online, viewModelScope)
}
