/*
 * Holds the state of one folder screen. It maps repository sync flows into a nullable folder tree
 * and folder list, and tracks a multi-select of item ids alongside a read/edit mode. It also
 * publishes a pending folder operation for the UI to act on. Selection and mode stay linked:
 * startEdit enters EDIT mode, and removing the last selected id returns to READ. Sync work is
 * observed and enqueued under the same fixed tag.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.folders

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.WorkInfo
import app.search.FoldersInGroup
import app.search.FoldersTree
import app.search.SyncState
import com.calvera.onlinex.model.FoldersListItem
import com.calvera.onlinex.model.FoldersNode
import com.calvera.onlinex.repository.Repository
import com.calvera.onlinex.service.SyncFavoritesService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class FolderScreenViewModel(
    private val repository: Repository,
    private val syncService: SyncFavoritesService,
    private val savedStateHandle: SavedStateHandle
) : ViewModel() {

    // Multiple select
    private val selectedIds = MutableStateFlow(emptyList<String>())
    val selectedIdsFlow = selectedIds.asStateFlow()

    val enabled = MutableStateFlow(false)

    val folderId = MutableStateFlow<String?>(savedStateHandle["folder_id"])

    private val operation = MutableStateFlow<FolderOperation>(FolderOperation.Nothing)
    val operationFlow = operation.asStateFlow()

    // data
    private val folderTree = repository.foldersTreeFlow()
        .map { if (it is SyncState.Synchronized) it.data as FoldersTree else null }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * The list is requested once, with the folder id from saved state at construction time. Later
     * changes to folderId do not re-query it. Any state other than Synchronized becomes null.
     */
    val folderList = repository.flowFoldersInGroupList(savedStateHandle["folder_id"])
        .map { if (it is SyncState.Synchronized) it.data as FoldersInGroup else null }
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    private val modeState = MutableStateFlow(State(Mode.READ))
    val modeFlow = modeState.asStateFlow()

    /**
     * True while any work under this tag is running. stopSync enqueues under the same tag, so its
     * work shows up here.
     */
    val syncInProgress =
        syncService.observeWorkByTag("FolderScreenViewModel").map { infos -> infos.any { it.state == WorkInfo.State.RUNNING } }
            .stateIn(
                scope = viewModelScope,
                started = SharingStarted.Eagerly,
                initialValue = false,
            )

    /**
     * Starts as false until the eager collection reads the initial READ mode.
     */
    val readMode = modeFlow.map { it.mode == Mode.READ }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = false,
    )

    fun stopSync() {
        syncService.enqueueSyncFolders("FolderScreenViewModel")
        resetSelection()
    }

    fun toggleEnabled() {
        enabled.value = !enabled.value
    }

    /**
     * A folder with a count of zero gives a failure. Otherwise action is asserted non-null, so a
     * non-empty folder with a null action throws.
     */
    fun toActionResult(folder: FoldersListItem) = if (folder.count == 0) {
        Result.failure(Throwable())
    } else {
        Result.success(folder.action!!)
    }

    fun resetSelection() {
        modeState.value = modeState.value.copy(mode = Mode.READ)
        selectedIds.value = emptyList()
    }

    // If item is null, edit mode toggles the selection of every item in the list.
    fun startEdit(item: String? = null) {
        // Mode is switched before toggling. This lets toggleSelection drop back to READ if the
        // toggles leave nothing selected.
        modeState.value = modeState.value.copy(
            mode = Mode.EDIT
        )
        if (item != null) {
            toggleSelection(item)
        } else {
            // Each listed id is toggled rather than added, so ids that were already selected
            // become deselected. For example, if every item was selected, the selection empties
            // and the mode returns to READ.
            folderList.value?.items?.forEach {
                toggleSelection(it.id)
            }
        }
    }

    companion object {
        const val MAX_DEPTH = 9
    }

    // Means user is able to nest something deeper in the current folder.
    fun canNestFolder(): Boolean {
        // The search starts at the tree root. If the tree is not synchronized, findDepth returns
        // -1 and nesting is allowed. For example, a folder at level 8 gives 8 < 9, true; at level
        // 9 it gives false.
        val children = folderTree.value?.let { listOf(it.root) }
        return findDepth(children, folderId.value) < MAX_DEPTH
    }

    fun toggleSelection(item: String) {
        if (selectedIdsFlow.value.contains(item)) {
            selectedIds.value = selectedIds.value.filter { it != item }
            // Removing the last selected id ends edit mode.
            if (selectedIds.value.isEmpty()) {
                modeState.value = modeState.value.copy(
                    mode = Mode.READ
                )
            }

        } else {
            selectedIds.value = selectedIds.value.plus(item)
        }
    }

    fun startOperation(type: OperationType, id: String? = null, name: String? = null) {
        when (type) {
            OperationType.GROUP_ADD -> operation.value = FolderOperation.GroupAdd(
                operationType = type,
                parentId = folderId.value,
            )

            OperationType.FOLDER_ADD -> operation.value = FolderOperation.FolderAdd(
                operationType = type,
                parentId = folderId.value,
            )

            OperationType.FOLDER_RENAME -> {
                // Without an explicit id, a rename needs exactly one selected item. Its title is
                // looked up in the current list and is null if the item is not listed. With no id
                // and zero or several selected items, the operation is cleared to Nothing.
                if (id == null && selectedIds.value.size == 1) {
                    operation.value = FolderOperation.FolderRename(
                        operationType = type,
                        id = selectedIds.value[0],
                        name = folderList.value?.items?.find { it.id == selectedIds.value[0] }?.title
                    )
                } else if (id != null) {
                    operation.value = FolderOperation.FolderRename(
                        operationType = type,
                        id = id,
                        name = name,
                    )
                } else {
                    operation.value = FolderOperation.Nothing
                }
            }

            else -> {
                operation.value = FolderOperation.Nothing
            }
        }
    }

    /**
     * Searches depth-first through foldersInGroupList and returns the level of the first node
     * whose id matches. It returns -1 when nothing matches, and a child's -1 is discarded so the
     * search continues with its siblings.
     */
    private fun findDepth(children: List<FoldersNode>?, targetId: String?): Int {
        return children?.firstNotNullOfOrNull { child ->
            if (child.id == targetId) child.level
            else findDepth(child.foldersInGroupList, targetId).takeIf { it != -1 }
        } ?: -1
    }
}
