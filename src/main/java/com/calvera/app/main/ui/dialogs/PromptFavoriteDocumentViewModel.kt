package com.calvera.app.main.ui.dialogs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvera.onlinex.model.BookmarkDocItem
import com.calvera.onlinex.model.BookmarkItem
import com.calvera.onlinex.repository.Repository
import com.calvera.stat.flurry.DocumentEvents
import com.calvera.stat.flurry.HomePageEvents
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class PromptFavoriteDocumentViewModel(
    onlineRepository: Repository
) : ViewModel() {

    private val repository = onlineRepository

    private val state = MutableStateFlow<ItemAction>(ItemAction.Empty())

    val uiState = state.asStateFlow()

    /**
     * A parent with children only publishes a Delete action for confirmation. Nothing is removed
     * until a call with showConfirmDialog false or an item without children.
     */
    fun delete(item: NavigationItem, showConfirmDialog: Boolean = true) {
        if (showConfirmDialog && item.hasChildren) {
            state.value = ItemAction.Delete(
                item,
                item.title,
                item.level
            )
        } else {
            // Closes the dialog at once; the repository call below is asynchronous and is
            // cancelled with viewModelScope.
            state.value = ItemAction.Empty()
            // At most one analytics event is sent. Home page tracking wins when both flags are
            // set.
            when {
                (item.isHomePageEvent) -> HomePageEvents.trackFavDocDeleted(item.doc.base, item.doc.docNum, item.isGroup, item.title)
                (item.isDocumentEvent) -> DocumentEvents.trackDocBookmarkListDeleted(item.doc.base, item.doc.docNum, item.isGroup, item.title)
            }
            viewModelScope.launch {
                // Child removes a single bookmark, Parent removes the whole folder of the
                // document.
                when (item) {
                    is NavigationItem.Child -> repository.deleteBookmark(item.bookmarkItem)
                    is NavigationItem.Parent -> repository.deleteBookmarkFolder(item.doc)
                }
            }
        }
    }

    fun reset() {
        state.value = ItemAction.Empty()
    }

    fun addFavorite(
        doc: BookmarkDocItem,
        items: List<Any>,
        fromBottomMenuBar: Boolean,
        fromKWL: Boolean
    ) {
        // Uses the default confirmation path: a folder with children gets a Delete prompt,
        // otherwise it is removed immediately.
        delete(
            NavigationItem.Parent(
                doc = doc,
                bookmarks = items,
                fromBottomMenuBar = fromBottomMenuBar,
                fromKWL = fromKWL
            )
        )
    }

    fun addFavoriteBookmark(
        doc: BookmarkDocItem,
        items: List<Any>,
        bookmarkItem: BookmarkItem,
        fromBottomMenuBar: Boolean,
        fromKWL: Boolean,
        fromDocView: Boolean,
    ) {
        // fromDocView goes only into the Options action, not into the item.
        NavigationItem.Child(
            doc = doc,
            bookmarks = items,
            bookmarkItem = bookmarkItem,
            fromBottomMenuBar = fromBottomMenuBar,
            fromKWL = fromKWL
        ).let { favoriteDoc ->
            state.value = ItemAction.Options(
                favoriteDoc,
                favoriteDoc.title,
                favoriteDoc.level,
                fromDocView
            )
        }
    }

    fun addFavoriteDocument(
        doc: BookmarkDocItem,
        items: List<Any>,
        fromBottomMenuBar: Boolean,
        fromKWL: Boolean,
        fromDocView: Boolean,
    ) {
        NavigationItem.Parent(
            doc = doc,
            bookmarks = items,
            fromBottomMenuBar = fromBottomMenuBar,
            fromKWL = fromKWL
        ).let { favoriteDoc ->
            state.value = ItemAction.Options(
                favoriteDoc,
                favoriteDoc.title,
                favoriteDoc.level,
                fromDocView,
            )
        }
    }

    /**
     * Opens the rename dialog prefilled with the item's current title.
     */
    fun showDialog(item: NavigationItem) {
        state.value = ItemAction.Rename(
            item,
            item.title
        )
    }

    fun showBookmarkDialog(
        doc: BookmarkDocItem,
        items: List<Any>,
        bookmarkItem: BookmarkItem,
        fromBottomMenuBar: Boolean,
        fromKWL: Boolean
    ) = showDialog(
        NavigationItem.Child(
            doc = doc,
            bookmarks = items,
            bookmarkItem = bookmarkItem,
            fromBottomMenuBar = fromBottomMenuBar,
            fromKWL = fromKWL
        )
    )

    fun showDocumentDialog(
        doc: BookmarkDocItem,
        items: List<Any>,
        fromBottomMenuBar: Boolean,
        fromKWL: Boolean
    ) = showDialog(
        NavigationItem.Parent(
            doc = doc,
            bookmarks = items,
            fromBottomMenuBar = fromBottomMenuBar,
            fromKWL = fromKWL
        )
    )

    fun rename(item: NavigationItem, newName: String) {
        state.value = ItemAction.Empty()
        // The reported old name is the bookmark name for Child and the document name text for
        // Parent, not item.title.
        when {
            (item.isHomePageEvent) -> HomePageEvents.trackFavDocRenamed(item.doc.base, item.doc.docNum, item.isGroup, when (item) {
                is NavigationItem.Child -> item.bookmarkItem.name
                is NavigationItem.Parent -> item.doc.name.text.toString()
            }, newName)
            (item.isDocumentEvent) -> DocumentEvents.trackDocBookmarkListRenamed(item.doc.base, item.doc.docNum, item.isGroup, when (item) {
                is NavigationItem.Child -> item.bookmarkItem.name
                is NavigationItem.Parent -> item.doc.name.text.toString()
            }, newName)
        }
        // Analytics is sent before the repository call, whatever its outcome.
        viewModelScope.launch {
            when (item) {
                is NavigationItem.Child -> repository.renameBookmark(item.bookmarkItem, newName)
                is NavigationItem.Parent -> repository.renameBookmarkFolder(item.doc, newName)
            }
        }
    }
}
