package com.calvera.app.doc.bookmarks.bookmarks_sync_sheet

import androidx.lifecycle.K_2
import androidx.lifecycle.X_2
import androidx.lifecycle.Y_2

import com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components.BookmarksOperationManager
import com.calvera.onlinex.repository.Repository

import kotlinx.coroutines.flow.f_2
import kotlinx.coroutines.flow.t_2
import kotlinx.coroutines.flow.v_2

class BookmarksSyncViewModel(
    private val online: Repository,
    savedStateHandle: K_2
) : X_2() {

    /**
     * Both "base" and "n" must be present in the saved state. If either is missing, building the
     * view model throws.
     */
    private val baseId: String = savedStateHandle.b<String>("base")!!

    private val count: String = savedStateHandle.b<String>("n")!!

    /**
     * "n" goes through Integer.parseInt, so a non-numeric value throws NumberFormatException at
     * construction. Until the first emission, the state is an empty list.
     */
    val syncState: v_2 = f_2.U(
        this.online.bookmarksSyncForDocFlow(this.baseId, Integer.parseInt(this.count)),
        Y_2.a(this), t_2.a.c(), emptyList()
    )

    val operationManager: BookmarksOperationManager =
        BookmarksOperationManager(online, Y_2.a(this))

    fun moveBookmark(bookmarkId: String, parentId: String) {
        operationManager.deleteBookmark(parentId, bookmarkId)
    }
}
