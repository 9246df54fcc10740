/*
 * Drives a screen listing the folders, documents and bookmarks under the saved-state parent_id,
 * letting the user select items and then delete them or start a bookmark sync. The selection is
 * kept in selectedItems as a map from id to Type. Selecting anything switches the mode to EDIT,
 * and the init collector returns to READ whenever that map becomes empty. contentState holds the
 * current tree, which selectAll, performOperation and the find methods read. syncRunningFlow
 * reports whether the work enqueued by enqueueSync is running.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components.BookmarksOperationManager
import com.calvera.onlinex.repository.Repository
import com.calvera.onlinex.service.SyncFavoritesService
import app.search.BookmarkSyncItem
import app.search.DocSyncItem
import app.search.FolderSyncItem
import app.search.IdentifiedItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

class BookmarksSyncScreenViewModel(
    online: Repository,
    private val syncFavoritesService: SyncFavoritesService,
    private val savedStateHandle: SavedStateHandle,
): ViewModel() {
    companion object

    /**
     * Only toggleEditMode flips this, and it is separate from modeState, so toggling it never
     * changes the mode or the selection.
     */
    val editToggle = MutableStateFlow(false)

    private val modeState: MutableStateFlow<ModeState> = MutableStateFlow(ModeState(Mode.READ))
    val modeFlow = modeState.asStateFlow()

    private val selectedItems: MutableStateFlow<Map<String, Type>> = MutableStateFlow(HashMap())
    val selectedItemsFlow = selectedItems.asStateFlow()

    /**
     * Holds null until the repository first emits; Eagerly starts collecting at construction so
     * synchronous readers such as selectAll get the latest tree without needing a subscriber.
     */
    val contentState = online.bookmarksSyncTreeFlow(savedStateHandle["parent_id"] ?: "")
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)
    /**
     * This is the same tag that enqueueSync enqueues under, so the flag turns true while that work
     * is RUNNING.
     */
    val syncRunningFlow = syncFavoritesService.observeWorkByTag("BookmarksSyncScreenViewModel")
        .map { list ->
            list.any { it.state == WorkInfo.State.RUNNING }
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)
    val operationManager = BookmarksOperationManager(online, viewModelScope)

    init {
        // Leave edit mode as soon as nothing is selected any more
        selectedItemsFlow.onEach { map ->
            if (map.isEmpty())
                // exitEditMode assigns another empty map that equals the current one, so the
                // StateFlow does not emit again and this cannot loop.
                exitEditMode()
        }.launchIn(viewModelScope)
    }

    fun toggleEditMode() {
        editToggle.value = !editToggle.value
    }

    fun enqueueSync() {
        syncFavoritesService.enqueueSyncBookmarks("BookmarksSyncScreenViewModel")
        exitEditMode()
    }

    fun selectAll() {
        // Called without arguments, selectItem only switches to EDIT because the when falls to its
        // else branch.
        selectItem()

        val item = contentState.value
        if (item != null) {
            // Adds only direct child folders and direct documents with their bookmarks, keeping
            // existing entries; e.g. folder f1 plus document d1 holding b1 and b2 adds f1→FOLDER,
            // d1→DOCUMENT, b1→BOOKMARK, b2→BOOKMARK.
            selectedItems.value = selectedItems.value +
                    item.children.map { it.element.id to Type.FOLDER } +
                    item.docs.flatMap {
                        listOf(it.id to Type.DOCUMENT) + it.bookmarks.map { bookmark ->
                            bookmark.id to Type.BOOKMARK
                        }
                    }
        }
    }

    fun deselectItems(items: List<String>) {
        // Ids not in the map are ignored; if this leaves the map empty, the init collector exits
        // edit mode.
        selectedItems.value = selectedItems.value - items
    }

    fun exitEditMode() {
        modeState.value = modeState.value.withMode(Mode.READ)
        selectedItems.value = HashMap()
    }

    /**
     * A bookmark toggles only when docId names its owning document; without docId the call just
     * enters edit mode.
     */
    fun selectItem(docId: String? = null, item: IdentifiedItem? = null) {
        if (modeState.value.mode != Mode.EDIT) {
            modeState.value = modeState.value.withMode(Mode.EDIT)
        }

        when(item) {
            is FolderSyncItem -> toggleFolder(item)
            is DocSyncItem -> toggleDocument(item)
            is BookmarkSyncItem -> {
                if (docId != null) {
                    toggleBookmark(item, docId)
                }
            }
            else -> { /*Ignored*/ }
        }
    }

    fun toggleBookmark(item: BookmarkSyncItem, docId: String) {
        // When the owning document is selected, deselecting a bookmark removes both the bookmark
        // and its document entry.
        if (docId in selectedItems.value) {
            selectedItems.value = selectedItems.value - item.id
            selectedItems.value = selectedItems.value - docId
        } else if (item.id in selectedItems.value) {
            selectedItems.value = selectedItems.value - item.id
        } else {
            selectedItems.value = selectedItems.value + (item.id to Type.BOOKMARK)
        }
    }

    fun toggleDocument(item: DocSyncItem) {
        if (item.id in selectedItems.value) {
            // Document selection cascades to its bookmarks: selected d1 with b1 and b2 removes b1,
            // b2, then d1, and unselected d1 adds all three.
            item.bookmarks.forEach {
                selectedItems.value = selectedItems.value - it.id
            }
            selectedItems.value = selectedItems.value - item.id
        } else {
            item.bookmarks.forEach {
                selectedItems.value = selectedItems.value + (it.id to Type.BOOKMARK)
            }
            selectedItems.value = selectedItems.value + (item.id to Type.DOCUMENT)
        }
    }

    /**
     * A folder toggles alone; its contents are not added to the selection.
     */
    fun toggleFolder(item: FolderSyncItem) {
        if (item.id in selectedItems.value) {
            selectedItems.value = selectedItems.value - item.id
        } else {
            selectedItems.value = selectedItems.value + (item.id to Type.FOLDER)
        }
    }

    fun performOperation() {
        // Does nothing until the tree and its root element id are loaded, and passes every
        // selected id regardless of type without clearing the selection.
        contentState.value?.element?.id?.let { parentId ->
            operationManager.deleteList(
                parentId,
                selectedItemsFlow.value.keys.toList()
            )
        }
    }

    fun findSelectedBookmark(): BookmarkSyncItem? {
        val selectedItemsMap = selectedItemsFlow.value
        // Returns a bookmark only when exactly one item is selected and it is a bookmark inside a
        // current document: {b1→BOOKMARK} gives b1, {b1, b2} gives null.
        return if (selectedItemsMap.size != 1) null
        else {
            val id = selectedItemsMap.keys.first()
            if (selectedItemsMap[id] == Type.BOOKMARK) {
                contentState.value?.docs?.flatMap { it.bookmarks }
                    ?.firstOrNull { it.id == id }
            } else null
        }
    }

    fun findSelectedFolder(): FolderSyncItem? {
        val selectedItemsMap = selectedItemsFlow.value
        return if (selectedItemsMap.size != 1) null
        else {
            val id = selectedItemsMap.keys.first()
            if (selectedItemsMap[id] == Type.FOLDER) {
                // Only direct child folders are searched.
                contentState.value?.children?.firstOrNull { it.element.id == id }?.element
            } else null
        }
    }
}
