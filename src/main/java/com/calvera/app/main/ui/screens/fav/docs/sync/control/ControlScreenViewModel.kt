/*
 * Backs a screen that lists controlled documents: it turns repository, sync-service and
 * notification-settings streams into StateFlows, all collected eagerly in viewModelScope. A single
 * selection state switches between view mode, where a click returns the item's action, and edit
 * mode, where clicks toggle document ids. Single or checked items are sent through the operation
 * launcher to the see or stop repository calls. A push request is derived from the notification
 * settings and the item list, and subscribe sends it to the repository.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.control

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvera.app.R
import com.calvera.app.main.ui.operations.DisabledOperation
import com.calvera.app.main.ui.operations.EnabledOperation
import com.calvera.app.main.ui.operations.OperationLauncher
import com.calvera.app.main.ui.operations.PushRequest
import com.calvera.app.main.ui.operations.UnrestrictedOperation
import com.calvera.app.notifications.PushServiceProviders
import com.calvera.app.settings.NotificationSettings
import com.calvera.app.util.awaitFcmToken
import com.calvera.app.util.recordException
import com.calvera.app.util.setCustomKey
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.SyncFavoritesStatus
import com.calvera.onlinex.repository.Repository
import com.calvera.onlinex.service.SyncFavoritesService
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import app.search.ControlList
import app.search.ControlListItem
import app.search.SyncState

class ControlScreenViewModel(
    private val online: Repository,
    private val syncFavoritesService: SyncFavoritesService,
    private val notificationSettings: NotificationSettings,
    val context: Context,
    private val operationLauncher: OperationLauncher,
) : ViewModel() {
    /**
     * Any list state other than Synchronized is mapped to null, so consumers cannot tell a
     * non-synchronized list from no data.
     */
    val itemsFlow =
        online.flowControlList()
            .map { (it as? SyncState.Synchronized)?.data as ControlList? }
            .stateIn(
                viewModelScope,
                SharingStarted.Eagerly,
                null,
            )

    /**
     * Falls back to false whenever the change state is not Synchronized.
     */
    val pushEnabled =
        online.controlChangesFlow()
            .map { (it as? SyncState.Synchronized)?.data ?: false }
            .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    // Token and provider to subscribe with; null when nothing is controlled or no subscription is needed
    private val pushRequest =
        combine(
            notificationSettings.mainChannelFlow,
            notificationSettings.isChangesAvailable,
            itemsFlow,
        ) { mainAvailable, changesAvailable, itemsData ->
            if (itemsData != null && itemsData.items.isNotEmpty() && !(mainAvailable && changesAvailable != false)) {
                // Suspends inside the combine until a token is available. If no token is returned,
                // the request is null. Example: items non-empty, main channel true, changes false
                // gives !(true && false) = true, so a request is built. With changes null, null !=
                // false is true, so no request is built.
                val fcmToken = context.awaitFcmToken()
                fcmToken?.let { PushRequest(token = it, provider = PushServiceProviders.getFcmProvider()) }
            } else {
                null
            }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * True only while the push request is non-null, so it is false when the list is empty or the
     * token is missing.
     */
    val hasPushRequest =
        pushRequest
            .map { it != null }
            .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Non-null only while the sync status is Restricted, and then it carries that status's
     * required connection.
     */
    val requiredConnection =
        syncFavoritesService.stateFlowSyncFavoritesStatus
            .map { (it as? SyncFavoritesStatus.Restricted)?.requiredConnection }
            .stateIn(
                viewModelScope,
                SharingStarted.Eagerly,
                null,
            )

    /**
     * The only writable mode state: View, or Edit with a set of selected document ids.
     */
    private val selectionState = MutableStateFlow<ControlAction>(ControlAction.View)
    private val selectionStateFlow = selectionState.asStateFlow()

    /**
     * Keeps only the items present in the current list whose docId is in the Edit ids. Ids of
     * documents that have left the list stay in the set but are never emitted.
     */
    val checkedItems =
        combine(itemsFlow, selectionStateFlow) { itemsData, action ->
            val checkedItems =
                itemsData?.items?.filter { (action as? ControlAction.Edit)?.ids?.contains(it.docId) == true }
                    ?: emptyList()

            // Nothing left selected: leave edit mode
            if (checkedItems.isEmpty()) {
                // Writes back into selectionState from inside the combine, which makes the combine
                // run again. For example, switchToEdit on an empty list gives Edit with no ids,
                // and this step then returns the screen to View.
                selectionState.update { ControlAction.View }
            }
            checkedItems
        }.stateIn(viewModelScope, SharingStarted.Eagerly, initialValue = emptyList())

    /**
     * Work enqueued by enqueueSync carries the same tag, so it counts as running until it finishes.
     */
    val syncRunning =
        syncFavoritesService.observeWorkByTag(tag = TAG)
            .map { workInfos -> workInfos.any { !it.state.isFinished } }
            .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    /**
     * Reports false until the first value is mapped, even though the selection starts in View.
     */
    val isViewMode = selectionStateFlow
        .map { it is ControlAction.View }
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    val operationState = operationLauncher.stateFlow

    /**
     * In view mode it returns the item's action for the caller to perform. In edit mode it only
     * toggles the selection and returns null.
     */
    fun onItemClick(item: ControlListItem): Action? =
        when (selectionStateFlow.value) {
            is ControlAction.View -> item.action
            is ControlAction.Edit -> {
                toggleSelection(item)
                null
            }
        }

    fun toggleSelection(item: ControlListItem) {
        // Tapping in view mode enters edit mode with this item selected. In edit mode the docId is
        // added or removed.
        selectionState.update { currentState ->
            when (currentState) {
                is ControlAction.View -> ControlAction.Edit(item.docId)
                is ControlAction.Edit -> {
                    currentState.copy(
                        ids =
                            if (item.docId in (currentState as ControlAction.Edit).ids) {
                                // Removing the last id leaves Edit with an empty set. checkedItems
                                // then switches the screen back to View.
                                currentState.ids - item.docId
                            } else {
                                currentState.ids + item.docId
                            },
                    )
                }
            }
        }
    }

    private suspend fun see(items: List<ControlListItem>): Result<List<ControlListItem>> {
        // Stores the comma-joined docIds as a crash key before the call.
        setCustomKey("dnk_see", items.joinToString { it.docId })
        val result = online.controlSee(items)
        if (result.isSuccess) {
            val ids = result.getOrThrow().map { it.docId }
            // On success, the returned docIds are added to the selection, but only if the screen
            // is still in edit mode.
            selectionState.update { currentState ->
                if (currentState is ControlAction.Edit) {
                    currentState.copy(ids = currentState.ids + ids)
                } else {
                    currentState
                }
            }
        }
        // A failure is recorded and still returned, so the launcher sees it.
        result.exceptionOrNull()?.let { recordException(it) }
        return result
    }

    /**
     * Like see, but the selection is never changed.
     */
    private suspend fun stop(items: List<ControlListItem>): Result<List<ControlListItem>> {
        setCustomKey("dnk_stop", items.joinToString { it.docId })
        val result = online.controlStop(items)
        result.exceptionOrNull()?.let { recordException(it) }
        return result
    }

    /**
     * See runs under the EnabledOperation spec, while stop uses UnrestrictedOperation.
     */
    fun seeItem(item: ControlListItem) =
        operationLauncher.launchOperation(
            scope = viewModelScope,
            operationSpec = EnabledOperation.INSTANCE,
            inputData = listOf(item),
            block = { see(it as List<ControlListItem>) },
        )

    fun stopItem(item: ControlListItem) =
        operationLauncher.launchOperation(
            scope = viewModelScope,
            operationSpec = UnrestrictedOperation.INSTANCE,
            inputData = listOf(item),
            block = { stop(it as List<ControlListItem>) },
        )

    /**
     * Takes a snapshot of checkedItems when the call is made. Later selection changes do not
     * affect the running operation.
     */
    fun seeCheckedItems() =
        operationLauncher.launchOperation(
            scope = viewModelScope,
            operationSpec = EnabledOperation.INSTANCE,
            inputData = checkedItems.value,
            block = { see(it as List<ControlListItem>) },
        )

    fun stopCheckedItems() =
        operationLauncher.launchOperation(
            scope = viewModelScope,
            operationSpec = UnrestrictedOperation.INSTANCE,
            inputData = checkedItems.value,
            block = { stop(it as List<ControlListItem>) },
        )

    fun enqueueSync() {
        // Uses the same TAG that syncRunning observes, so this work shows up as running.
        syncFavoritesService.enqueueSyncControl(TAG)
    }

    fun subscribe() {
        // Throws IllegalArgumentException unless the value is exactly false. A null value also
        // throws.
        require(notificationSettings.isChangesAvailable.value == false) { "Can not subscribe in this state" }
        // Does nothing when no push request exists.
        pushRequest.value?.let { bookmarkGroup ->
            operationLauncher.launchOperation(
                scope = viewModelScope,
                operationSpec = DisabledOperation.INSTANCE,
                inputData = bookmarkGroup,
            ) {
                online.pushServiceSubscribe(
                    (it as PushRequest).token,
                    it.provider,
                ).onSuccess {
                    // The subscription flag is set only after the repository call succeeds. A
                    // failure is recorded instead.
                    notificationSettings.setChangesSubscriptionEnabled(true)
                }.onFailure {
                    recordException(it)
                }
            }
        }
    }

    fun switchToEdit() {
        if (selectionStateFlow.value is ControlAction.Edit) return
        // Selects every docId in the current list. If the list is null, the state stays View.
        selectionState.update {
            itemsFlow.value
                ?.items
                ?.map { it.docId }
                ?.toSet()
                ?.let { ControlAction.Edit(it) }
                ?: ControlAction.View
        }
    }

    fun switchToView() {
        if (selectionStateFlow.value is ControlAction.View) return
        selectionState.update { ControlAction.View }
    }

    /**
     * Returns a failed Result when the main channel is already enabled. Otherwise it returns a
     * string resource.
     */
    fun tryGetDocsNotificationChannelId() =
        runCatching {
            require(!notificationSettings.mainChannelFlow.value) { "Docs notifications already enabled" }
            context.getString(R.string.notifications_enable_redirect)
        }

    fun acknowledge() {
        // Notifications are cancelled right away, while the repository acknowledgement runs later
        // and its result is not checked.
        notificationSettings.cancelMainNotifications()
        viewModelScope.launch {
            online.acknowledgeControlChanges()
        }
    }

    companion object {
        /**
         * The same tag is used both to enqueue sync work and to observe it.
         */
        private const val TAG = "ControlScreenViewModel"
    }
}
