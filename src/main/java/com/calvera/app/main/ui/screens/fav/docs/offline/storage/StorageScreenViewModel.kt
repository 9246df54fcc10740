/*
 * Backs a screen that lists stored documents, exposing the repository's storage list and the
 * update service's status as eagerly started state flows. Selection lives as a set of cache keys
 * in a private mode flow, and checkedItems joins those keys against the current list. Clicks open
 * an item in view mode and toggle it in edit mode, while deletions of the checked items or of one
 * item go through the operation launcher.
 */
package com.calvera.app.main.ui.screens.fav.docs.offline.storage

import analytics.Analytics
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.search.StorageListItem
import com.calvera.app.main.ui.operations.OperationLauncher
import com.calvera.app.main.ui.operations.OpenOperation
import com.calvera.app.util.recordException
import com.calvera.app.util.setCustomKey
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.UpdateStatus
import com.calvera.onlinex.repository.Repository
import com.calvera.onlinex.service.UpdateService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class StorageScreenViewModel(
    private val online: Repository,
    private val updateService: UpdateService,
    private val operationLauncher: OperationLauncher
) : ViewModel() {

    /**
     * Holds null until the repository emits its first list.
     */
    val storageList = online.storageListFlow()
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    private val mutableMode = MutableStateFlow<ScreenMode>(ScreenMode.View)
    private val mode = mutableMode.asStateFlow()

    /**
     * In view mode every item is filtered out; in edit mode with keys {a, b} and a list holding
     * only a, the result is [a], and if neither key matches the result is empty and the mode
     * resets.
     */
    val checkedItems = combine(storageList, mode) { list, screenMode ->
        list
            .orEmpty()
            .flatMap { it.items }
            .filter {
                screenMode is ScreenMode.Edit &&
                    (screenMode as ScreenMode.Edit).ids.contains(it.cacheKey)
            }
            .also {
                // Nothing is checked any more: go back to view mode
                if (it.isEmpty()) {
                    mutableMode.update { ScreenMode.View }
                }
            }
    }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    val updateDateTime = updateService.updateDateTimeFlow
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)
    val updateState = updateService.stateFlowUpdateStatus
    /**
     * Only the two restricted statuses carry a required connection; every other status maps to
     * null.
     */
    val requiredConnection = updateState.map {
        when (it) {
            is UpdateStatus.DownloadRestricted -> it.requiredConnection
            is UpdateStatus.RefreshRestricted -> it.requiredConnection
            else -> null
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, null)
    val operationState = operationLauncher.stateFlow

    /**
     * Records the joined cache keys before deleting, and a failure result goes to recordException
     * instead of being thrown.
     */
    private suspend fun delete(list: List<StorageListItem>) = run {
        setCustomKey("storage_delete", list.joinToString { it.cacheKey })
        online.deleteStorageListItems(list).onFailure { recordException(it) }
    }

    /**
     * From view mode this enters edit mode holding only this key; in edit mode the key is added or
     * removed, and removing the last one leaves an empty set that checkedItems turns back into
     * view mode.
     */
    fun toggleItem(storageListItem: StorageListItem) {
        mutableMode.update {
            when (it) {
                is ScreenMode.View ->
                    ScreenMode.Edit(setOf(storageListItem.cacheKey))
                is ScreenMode.Edit ->
                    it.copy(
                        ids = if (it.ids.contains(storageListItem.cacheKey))
                            it.ids - storageListItem.cacheKey
                        else
                            it.ids + storageListItem.cacheKey
                    )
            }
        }
    }

    fun switchToEdit() {
        // A second call, as from a double tap, keeps the current selection.
        if (mode.value is ScreenMode.Edit) return
        // Selects every item across all groups; if the list has not loaded, the set is empty and
        // checkedItems switches straight back to view mode.
        val ids = storageList.value?.flatMap { it.items }?.map { it.cacheKey }?.toSet().orEmpty()
        mutableMode.update { ScreenMode.Edit(ids) }
    }

    fun switchToView() {
        if (mode.value is ScreenMode.View) return
        mutableMode.update { ScreenMode.View }
    }

    /**
     * A refresh starts only from Idle, so calls while another status is current do nothing.
     */
    fun update() = viewModelScope.launch {
        if (updateState.value is UpdateStatus.Idle) {
            updateService.update()
        }
    }

    /**
     * Takes the checked items as they are at call time; the block casts its argument back to a
     * list of items.
     */
    fun deleteChecked() = operationLauncher.launchOperation(
        viewModelScope,
        OpenOperation.INSTANCE,
        checkedItems.value
    ) {
        delete(it as List<StorageListItem>)
    }

    fun deleteItem(storageListItem: StorageListItem) = operationLauncher.launchOperation(
        viewModelScope,
        OpenOperation.INSTANCE,
        listOf(storageListItem)
    ) {
        delete(it as List<StorageListItem>)
    }

    /**
     * Logs the open and returns the item's action only in view mode; in edit mode the click
     * toggles selection and returns null.
     */
    fun onItemClick(storageListItem: StorageListItem): Action? {
        return when (mode.value) {
            is ScreenMode.View -> {
                Analytics.logOpen(
                    storageListItem.docId,
                    storageListItem.title,
                    storageListItem.name.name.toString()
                )
                storageListItem.action
            }

            is ScreenMode.Edit -> {
                toggleItem(storageListItem)
                null
            }
        }
    }
}
