/*
 * Folder edits (add folder, add group, delete, rename) are started as jobs through a shared
 * OperationLauncher, each with an operation kind, a params object and a block that unpacks those
 * params and calls the repository. A folders tree is derived from the repository's sync state and
 * collected eagerly in the view model scope, so its current value is on hand when group and delete
 * params are built. The launcher's state flow is passed through for observers.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.folders.components

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.search.FoldersTree
import app.search.SyncState
import com.calvera.app.main.ui.operations.AddFolderParams
import com.calvera.app.main.ui.operations.AddGroupParams
import com.calvera.app.main.ui.operations.ConditionalOperation
import com.calvera.app.main.ui.operations.DeleteFoldersParams
import com.calvera.app.main.ui.operations.ExtendedUnrestrictedOperation
import com.calvera.app.main.ui.operations.GuardedOperation
import com.calvera.app.main.ui.operations.OperationLauncher
import com.calvera.app.main.ui.operations.RenameFolderParams
import com.calvera.app.main.ui.operations.ScopedOperation
import com.calvera.onlinex.repository.Repository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class FolderOperationViewModel(
    private val online: Repository,
    private val savedStateHandle: SavedStateHandle,
    private val operationLauncher: OperationLauncher,
) : ViewModel() {

    /**
     * The launcher's own flow, returned as is by getOperationStateFlow.
     */
    private val operationState = operationLauncher.stateFlow

    // Only a synchronized state carries a folders tree; every other state yields null.
    private val foldersTree: StateFlow<FoldersTree?> = online.foldersTreeFlow()
        .map {
            when (it) {
                is SyncState.Synchronized -> it.data as FoldersTree?
                else -> null
            }
        }
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            null
        )

    fun addFolder(name: String, parentId: String?): Job =
        operationLauncher.launchOperation(
            viewModelScope,
            GuardedOperation.INSTANCE,
            AddFolderParams(parentId, name)
        ) {
            // The block gets back the params passed above; pid is the parent id and may be null.
            val (pid, name) = it as AddFolderParams
            online.addFolder(pid, name)
        }

    fun addGroup(name: String, parentId: String?): Job =
        operationLauncher.launchOperation(
            viewModelScope,
            ConditionalOperation.INSTANCE,
            AddGroupParams(parentId, name, foldersTree.value)
        ) {
            val (pid, name) = it as AddGroupParams
            // Unlike the params, which hold the tree from call time, this reads foldersTree again
            // when the block runs, and throws if the tree is null then.
            online.addFolderGroup(pid, name, foldersTree.value!!)
        }

    fun delete(idList: List<String>): Job =
        operationLauncher.launchOperation(
            viewModelScope,
            ExtendedUnrestrictedOperation.INSTANCE,
            DeleteFoldersParams(idList, foldersTree.value)
        ) {
            val (ids, ft) = it as DeleteFoldersParams
            // Uses the tree captured when delete was called; throws if it was null at that moment.
            online.deleteFolders(ids, ft!!)
        }

    /**
     * Starts as null and follows the repository from construction, since sharing is eager.
     */
    fun getFoldersTreeState(): StateFlow<FoldersTree?> {
        return foldersTree
    }

    fun getOperationStateFlow() = operationState

    /**
     * A null name is sent to updateFolder as an empty name.
     */
    fun rename(id: String, name: String?): Job =
        operationLauncher.launchOperation(
            viewModelScope,
            ScopedOperation.INSTANCE,
            RenameFolderParams(id, name)
        ) {
            val (id, name) = it as RenameFolderParams
            // The destructured id and name shadow the method's parameters.
            online.updateFolder(id, name.orEmpty())
        }
}
