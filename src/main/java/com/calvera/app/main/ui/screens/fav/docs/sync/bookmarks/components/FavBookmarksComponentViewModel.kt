/*
 * Connects bookmark UI actions to the online repository and to the HomePageEvents analytics
 * events. Deleting and reordering run as coroutines in viewModelScope, so they are cancelled when
 * the ViewModel is cleared. Opening a document only records an event.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks.components

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvera.onlinex.model.BookmarkDocItem
import com.calvera.onlinex.model.BookmarkItem
import com.calvera.onlinex.repository.Repository
import com.calvera.stat.flurry.HomePageEvents
import kotlinx.coroutines.launch

class FavBookmarksComponentViewModel(
    private val onlineRepository: Repository
) : ViewModel() {

    private fun trackBookmarkRemoval(
        doc: BookmarkDocItem,
        bm: BookmarkItem
    ) {
        HomePageEvents.trackFavDocDeleted(
            doc.base,
            doc.docNum,
            false,
            bm.name
        )
    }

    private fun trackManualSort() {
        HomePageEvents.trackFavSorted(HomePageEvents.SortType.MANUAL)
    }

    fun trackDocOpen(doc: BookmarkDocItem) {
        HomePageEvents.trackFavDocSelected(
            docFamily = doc.base,
            docId = doc.docNum,
            shortTitle = doc.originalName,
            bookmarkTitle = doc.name.name.toString()
        )
    }

    fun removeBookmark(doc: BookmarkDocItem, bm: BookmarkItem) {
        viewModelScope.launch {
            onlineRepository.deleteBookmark(bm)
        }
        // This runs right after the launch rather than after the deletion finishes, so the event
        // is recorded even if the repository call fails.
        trackBookmarkRemoval(doc, bm)
    }

    fun reorderDoc(doc: BookmarkDocItem, from: Int, to: Int) {
        viewModelScope.launch {
            onlineRepository.reorderBookmarks(doc, from, to)
        }
        // Every reorder is reported as a manual sort, whatever the from and to positions are.
        trackManualSort()
    }
}
