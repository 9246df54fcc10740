package com.calvera.app.doc.add_to_favorites

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.search.FoldersTree
import app.search.SyncState
import com.calvera.app.main.ui.screens.fav.docs.sync.folders.FolderOperation
import com.calvera.app.main.ui.screens.fav.docs.sync.folders.OperationType
import com.calvera.onlinex.model.FoldersNode
import com.calvera.onlinex.repository.Repository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The server folders tree of the add-to-favourites folder picker (Folders.kt FolderTreeListSheet):
 * the tree, the node the user selected and the folder operation the picker's dialogs show.
 * core/AppComponent builds it from the Repository and a SavedStateHandle, like
 * FolderScreenViewModel, whose startOperation it follows.
 */
class FolderTreeListViewModel(
    repository: Repository,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /** Only a synchronized state carries a tree; null otherwise. */
    val folderTree: StateFlow<FoldersTree?> = repository.foldersTreeFlow()
        .map { (it as? SyncState.Synchronized)?.data as FoldersTree? }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    private val selectedId = savedStateHandle.getStateFlow<String?>("selected_folder_id", null)

    /** The tree's node with the selected id; null while nothing (or nothing present) is selected. */
    val selectedNode: StateFlow<FoldersNode?> = combine(folderTree, selectedId) { tree, id ->
        if (tree == null || id == null) null else tree.root.find(id)
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    private val operation = MutableStateFlow<FolderOperation>(FolderOperation.Nothing)

    val folderOpState: StateFlow<FolderOperation> = operation

    fun changeSelectedNode(id: String?) {
        savedStateHandle["selected_folder_id"] = id
    }

    /**
     * Add and group-add open their dialog under parentId; rename needs the folder's id (its name
     * prefills the field). Any other type closes the dialog.
     */
    fun startOperation(type: OperationType, id: String? = null, name: String? = null, parentId: String? = null) {
        operation.value = when (type) {
            OperationType.FOLDER_ADD -> FolderOperation.FolderAdd(operationType = type, parentId = parentId)
            OperationType.GROUP_ADD -> FolderOperation.GroupAdd(operationType = type, parentId = parentId)
            OperationType.FOLDER_RENAME ->
                if (id != null) FolderOperation.FolderRename(operationType = type, id = id, name = name) else FolderOperation.Nothing
            else -> FolderOperation.Nothing
        }
    }

    private fun FoldersNode.find(id: String): FoldersNode? {
        if (this.id == id) return this
        foldersInGroupList?.forEach { child -> child.find(id)?.let { return it } }
        return null
    }
}
