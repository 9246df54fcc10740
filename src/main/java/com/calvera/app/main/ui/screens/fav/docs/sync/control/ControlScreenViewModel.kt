package com.calvera.app.main.ui.screens.fav.docs.sync.control

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvera.app.R
import com.calvera.app.main.ui.operations.BookmarkGroup
import com.calvera.app.main.ui.operations.DisabledOperation
import com.calvera.app.main.ui.operations.EnabledOperation
import com.calvera.app.main.ui.operations.OperationLauncher
import com.calvera.app.main.ui.operations.UnrestrictedOperation
import com.calvera.app.notifications.fcmProvider
import com.calvera.app.settings.NotificationSettings
import com.calvera.app.util.awaitFcmTokenWithContext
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
     * Stays null until the list reaches the Synchronized state.
     */
    val itemsFlow =
        online.controlListFlow
            .map { (it as? SyncState.Synchronized)?.data }
            .stateIn(
                viewModelScope,
                SharingStarted.Companion.c(),
                null,
            )

    /**
     * Reads false until the state is Synchronized.
     */
    val pushEnabled =
        online.controlChangesFlow
            .map { (it as? SyncState.Synchronized)?.data ?: false }
            .stateIn(viewModelScope, SharingStarted.Companion.c(), false)

    // Token and provider to subscribe with; null when nothing is controlled or no subscription is needed
    private val pushRequest =
        combine(
            notificationSettings.mainChannelFlow,
            notificationSettings.changesAvailableFlow,
            itemsFlow,
        ) { mainAvailable, changesAvailable, itemsData ->
            if (itemsData != null && itemsData.items.isNotEmpty() && !(mainAvailable && changesAvailable != false)) {
                // Runs only when there are controlled items and either the main channel is off or
                // changes are explicitly unavailable (false). A null token yields no request, so
                // hasPushRequest stays false.
                val fcmToken = context.awaitFcmTokenWithContext()
                fcmToken?.let { BookmarkGroup(name = it, providerId = fcmProvider) }
            } else {
                null
            }
        }.stateIn(viewModelScope, SharingStarted.Companion.c(), null)

    val hasPushRequest =
        pushRequest
            .map { it != null }
            .stateIn(viewModelScope, SharingStarted.Companion.c(), false)

    val requiredConnection =
        syncFavoritesService.stateFlowSyncFavoritesStatus
            .map { (it as? SyncFavoritesStatus.Restricted)?.requiredConnection }
            .stateIn(
                viewModelScope,
                SharingStarted.Companion.c(),
                null,
            )

    private val selectionState = MutableStateFlow<ControlAction>(ControlAction.ViewAction)
    private val selectionStateFlow = selectionState.asStateFlow()

    val checkedItems =
        combine(itemsFlow, selectionStateFlow) { itemsData, action ->
            val checkedItems =
                itemsData?.items?.filter { (action as? ControlAction.EditAction)?.ids?.contains(it.docId) == true }
                    ?: emptyList()

            // Nothing left selected: leave edit mode
            if (checkedItems.isEmpty()) {
                // Also ends edit mode when a list refresh removes every selected document. In view
                // mode this sets the same object again, which a StateFlow does not re-emit, so the
                // combine does not loop.
                selectionState.update { ControlAction.ViewAction }
            }
            checkedItems
        }.stateIn(viewModelScope, SharingStarted.Companion.c(), initialValue = emptyList())

    /**
     * Work enqueued by cancelSync carries the same tag, so it counts as running until it finishes.
     */
    val syncRunning =
        syncFavoritesService.observeWorkByTag(tag = TAG)
            .map { workInfos -> workInfos.any { !it.state.isFinished } }
            .stateIn(viewModelScope, SharingStarted.Companion.c(), false)

    val isViewMode = selectionStateFlow
        .map { it is ControlAction.ViewAction }
        .stateIn(viewModelScope, SharingStarted.Companion.c(), false)

    val operationState = operationLauncher.stateFlow

    /**
     * In edit mode a click changes the selection and returns null, so the caller gets no action to
     * run.
     */
    fun onItemClick(item: ControlListItem): Action? =
        when (selectionStateFlow.value) {
            is ControlAction.ViewAction -> item.action
            is ControlAction.EditAction -> {
                toggleSelection(item)
                null
            }
        }

    fun toggleSelection(item: ControlListItem) {
        selectionState.update { currentState ->
            when (currentState) {
                is ControlAction.ViewAction -> ControlAction.EditAction(item.docId)
                is ControlAction.EditAction -> {
                    currentState.copy(
                        ids =
                            if (item.docId in (currentState as ControlAction.EditAction).ids) {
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
        setCustomKey("dnk_see", items.joinToString { it.docId })
        val result = online.controlSee(items)
        if (result.isSuccess) {
            // Safe to unwrap here because isSuccess was checked. Returned items are added to the
            // selection, so they stay checked after the operation.
            val ids = result.getOrThrow().map { it.docId }
            selectionState.update { currentState ->
                if (currentState is ControlAction.EditAction) {
                    currentState.copy(ids = currentState.ids + ids)
                } else {
                    currentState
                }
            }
        }
        // Failures are only recorded. The Result itself goes back to the launcher.
        result.exceptionOrNull()?.recordException()
        return result
    }

    private suspend fun stop(items: List<ControlListItem>): Result<Unit> {
        setCustomKey("dnk_stop", items.joinToString { it.docId })
        val result = online.controlStop(items)
        result.exceptionOrNull()?.recordException()
        return result
    }

    fun seeItem(item: ControlListItem) =
        operationLauncher.launchOperation(
            scope = viewModelScope,
            operation = EnabledOperation,
            items = listOf(item),
            action = ::see,
        )

    fun stopItem(item: ControlListItem) =
        operationLauncher.launchOperation(
            scope = viewModelScope,
            operation = UnrestrictedOperation,
            items = listOf(item),
            action = ::stop,
        )

    /**
     * Uses the selection as it is at call time; later changes do not affect this launch.
     */
    fun seeCheckedItems() =
        operationLauncher.launchOperation(
            scope = viewModelScope,
            operation = EnabledOperation,
            items = checkedItems.value,
            action = ::see,
        )

    fun stopCheckedItems() =
        operationLauncher.launchOperation(
            scope = viewModelScope,
            operation = UnrestrictedOperation,
            items = checkedItems.value,
            action = ::stop,
        )

    fun cancelSync() {
        syncFavoritesService.enqueueSyncControl(tag = TAG)
    }

    fun subscribe() {
        // Throws IllegalArgumentException when changes are already available or still unknown
        // (null), not just when true.
        require(notificationSettings.changesAvailableFlow.value == false) { "Can not subscribe in this state" }
        // With no pending request, for example before the token arrives, this does nothing.
        pushRequest.value?.let { bookmarkGroup ->
            operationLauncher.launchOperation(
                scope = viewModelScope,
                operation = DisabledOperation,
                items = bookmarkGroup,
            ) {
                online.pushServiceSubscribe(
                    token = it.name,
                    providerId = it.providerId,
                ).onSuccess {
                    notificationSettings.setChangesSubscriptionEnabled(true)
                }.onFailure {
                    it.recordException()
                }
            }
        }
    }

    fun switchToEdit() {
        require(selectionStateFlow.value !is ControlAction.EditAction) { "switchToEdit(): already in edit mode" }
        selectionState.update {
            // Entering edit mode selects every loaded item. If the list has not loaded yet, the
            // state stays ViewAction.
            itemsFlow.value
                ?.items
                ?.map { it.docId }
                ?.toSet()
                ?.let { ControlAction.EditAction(it) }
                ?: ControlAction.ViewAction
        }
    }

    fun switchToView() {
        require(selectionStateFlow.value !is ControlAction.ViewAction) { "switchToView(): already in view mode" }
        selectionState.update { ControlAction.ViewAction }
    }

    /**
     * Returns a failed Result instead of throwing when the main channel is already enabled.
     */
    fun enableNotifications() =
        runCatching {
            require(!notificationSettings.mainChannelFlow.value) { "Docs notifications already enabled" }
            context.getString(R.string.notifications_enable_redirect)
        }

    fun acknowledge() {
        // Notifications are cleared right away, but the server acknowledgment is launched in
        // viewModelScope and is dropped if the ViewModel is cleared first.
        notificationSettings.cancelMainNotifications()
        viewModelScope.launch {
            online.acknowledgeControlChanges()
        }
    }

    companion object {
        private const val TAG = "ControlScreenViewModel"
    }
}
