/*
 * Holds the pending action for a favorites dialog as one ItemAction and carries out bookmark
 * deletes and renames. The add and show entry points wrap a document, or a document plus a
 * bookmark, into a Parent or Child item and publish Options, Rename or Delete for the UI. Delete
 * and rename reset the action to Empty, log an analytics event, then launch the repository call in
 * viewModelScope. Parent items go to the folder or document repository calls, Child items to the
 * bookmark calls.
 */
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

    /**
     * Starts as Empty, the state that reset and every performed delete or rename return to.
     */
    private val state = MutableStateFlow<ItemAction>(ItemAction.Empty())

    val uiState = state.asStateFlow()

    fun delete(item: DocListItemDefaults, showConfirmDialog: Boolean = true) {
        // An item with children only publishes a Delete action, and nothing is removed until
        // delete is called again with showConfirmDialog false.
        if (showConfirmDialog && item.hasChildren) {
            state.value = ItemAction.Delete(
                item,
                item.title,
                item.level
            )
        } else {
            state.value = ItemAction.Empty()
            // The home page event takes precedence: if both flags are set only it is logged, and
            // with neither set nothing is logged.
            when {
                (item.isHomePageEvent) -> HomePageEvents.trackFavDocDeleted(item.doc.base, item.doc.docNum, item.isGroup, item.title)
                (item.isDocumentEvent) -> DocumentEvents.trackDocBookmarkListDeleted(item.doc.base, item.doc.docNum, item.isGroup, item.title)
            }
            // The removal is launched after the state is already Empty, so the dialog closes
            // without waiting for the repository.
            viewModelScope.launch {
                when (item) {
                    is DocListItemDefaults.Child -> repository.deleteBookmark(item.bookmarkItem)
                    is DocListItemDefaults.Parent -> repository.deleteBookmarkFolder(item.doc)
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
        // Goes through delete with confirmation on, so the Parent built here is removed at once
        // unless it has children, in which case a Delete action is shown.
        delete(
            DocListItemDefaults.Parent(
                doc = doc,
                items = items,
                isHomePageEvent = fromBottomMenuBar,
                isDocumentEvent = fromKWL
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
        // Nothing is written to the repository here; the Options action only hands the item, its
        // title and level, and the fromDocView flag to the UI.
        DocListItemDefaults.Child(
            doc = doc,
            items = items,
            bookmarkItem = bookmarkItem,
            isHomePageEvent = fromBottomMenuBar,
            isDocumentEvent = fromKWL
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
        DocListItemDefaults.Parent(
            doc = doc,
            items = items,
            isHomePageEvent = fromBottomMenuBar,
            isDocumentEvent = fromKWL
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
     * Both show dialog helpers end here, publishing Rename with the item's current title.
     */
    fun showDialog(item: DocListItemDefaults) {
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
        DocListItemDefaults.Child(
            doc = doc,
            items = items,
            bookmarkItem = bookmarkItem,
            isHomePageEvent = fromBottomMenuBar,
            isDocumentEvent = fromKWL
        )
    )

    fun showDocumentDialog(
        doc: BookmarkDocItem,
        items: List<Any>,
        fromBottomMenuBar: Boolean,
        fromKWL: Boolean
    ) = showDialog(
        DocListItemDefaults.Parent(
            doc = doc,
            items = items,
            isHomePageEvent = fromBottomMenuBar,
            isDocumentEvent = fromKWL
        )
    )

    fun rename(item: DocListItemDefaults, newName: String) {
        state.value = ItemAction.Empty()
        // The event gets the old name, the bookmark name for a Child or the document name for a
        // Parent, alongside newName, before the rename is launched.
        when {
            (item.isHomePageEvent) -> HomePageEvents.trackFavDocRenamed(item.doc.base, item.doc.docNum, item.isGroup, when (item) {
                is DocListItemDefaults.Child -> item.bookmarkItem.name
                is DocListItemDefaults.Parent -> item.doc.name.name.toString()
            }, newName)
            (item.isDocumentEvent) -> DocumentEvents.trackDocBookmarkListRenamed(item.doc.base, item.doc.docNum, item.isGroup, when (item) {
                is DocListItemDefaults.Child -> item.bookmarkItem.name
                is DocListItemDefaults.Parent -> item.doc.name.name.toString()
            }, newName)
        }
        viewModelScope.launch {
            when (item) {
                is DocListItemDefaults.Child -> repository.rename(item.bookmarkItem, newName)
                is DocListItemDefaults.Parent -> repository.rename(item.doc, newName)
            }
        }
    }
}
