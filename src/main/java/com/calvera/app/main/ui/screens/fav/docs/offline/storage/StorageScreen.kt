/*
 * Builds the offline storage screen from StorageScreenViewModel flows: the grouped document list,
 * the checked items, the update status, the connection an update waits for, and the delete
 * operation. The checked items decide the mode. With none checked, the screen is in view mode,
 * with the refresh action and the screen title. With any checked, it is in select mode, and the
 * title is the count. StorageList creates one draggable list state and hands it to its rows for
 * swiping. Delete results are reported through OpStorageDelete into the same snackbar host.
 */
package com.calvera.app.main.ui.screens.fav.docs.offline.storage

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.search.DownloadState
import app.search.StorageListItem
import app.ui.theme.MediumGray
import com.calvera.app.R
import com.calvera.app.main.ui.components.DocListItem
import com.calvera.app.main.ui.components.DraggableContainer
import com.calvera.app.main.ui.components.DraggableUnderlayButtons
import com.calvera.app.main.ui.components.MediumTopAppBar
import com.calvera.app.main.ui.components.NullableStatePair
import com.calvera.app.main.ui.components.OpStorageDelete
import com.calvera.app.main.ui.components.contentWidthOne
import com.calvera.app.main.ui.components.rememberDraggableListState
import com.calvera.app.main.ui.layouts.Scaffold
import com.calvera.app.main.ui.tools.runBoth
import com.calvera.onlinex.model.UpdateStatus

// The offline storage screen (route storage). Layout and texts follow the control and folders
// screens.
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun StorageScreen(
    isExpanded: Boolean,
    model: StorageScreenViewModel = hiltViewModel(),
) {
    // This behaviour is wired to the Scaffold's nestedScroll, so scrolling the list collapses the
    // medium bar.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    val snackbarHostState = remember { SnackbarHostState() }
    val listItems = model.storageList.collectAsState()
    val checkedItems = model.checkedItems.collectAsState()
    val updateState by model.updateState.collectAsState()
    val requiredConnection by model.requiredConnection.collectAsState()
    val operationState by model.operationState.collectAsState()
    // derivedStateOf recomputes the cache keys only when the checked list changes; the navigation
    // icon content reads them.
    val selectedIds = remember { derivedStateOf { checkedItems.value.map { it.cacheKey } } }
    // Delete while items are checked, select while there is something to check, else nothing.
    val button = remember { mutableStateOf(StorageButtonState.GONE) }
    // The button state is reassigned on every recomposition from the current values. A null list
    // counts as empty, so before the list arrives the button is GONE unless something is checked.
    // One checked item gives DELETE even if every group is empty.
    button.value = when {
        checkedItems.value.isNotEmpty() -> StorageButtonState.DELETE
        listItems.value.orEmpty().any { it.items.isNotEmpty() } -> StorageButtonState.SELECT
        else -> StorageButtonState.GONE
    }

    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            MediumTopAppBar(
                scrollBehavior = scrollBehavior,
                title = if (checkedItems.value.isEmpty()) {
                    stringResource(R.string.favorites_storage)
                } else {
                    // In select mode the title is only the number of checked items, for example 3.
                    checkedItems.value.size.toString()
                },
                navigationIcon = { StorageCrossfadeContent(selectedIds, model).compose() },
                actions = {
                    // Update only in view mode; the model ignores it unless the service is idle.
                    if (checkedItems.value.isEmpty()) {
                        // The button is enabled only while the status is Idle, so a refresh or
                        // download in progress cannot be started again from here.
                        IconButton(
                            UpdateCall(model)::callUpdate,
                            enabled = updateState is UpdateStatus.Idle,
                            content = StorageScreenLambdas.refreshIconLambda,
                        )
                    }
                    StorageTopBarContent(button, model).compose(this)
                },
            )
        },
        bottomBar = {
            if (!isExpanded) {
                // The tab bar is drawn only in the compact layout; the expanded layout leaves the
                // bottom bar empty.
                StorageScreenLambdas.favTabLambda()
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Column(modifier = Modifier.padding(padding)) {
            // The status sits above the list in the same column, so while it is shown it pushes
            // the list down.
            StorageUpdateStatus(updateState, requiredConnection)
            // The Scaffold padding is already applied by the column, so the list gets zero padding
            // and the padding is not doubled.
            StorageListContent(
                padding = PaddingValues(0.dp),
                model = model,
                inSelectMode = checkedItems.value.isNotEmpty(),
                listItemsState = listItems,
                selectedIdsState = checkedItems,
            ).compose()
        }
    }

    // This is composed outside the Scaffold and reports the delete operation through the same
    // snackbar host.
    OpStorageDelete(operationState, snackbarHostState)
}

// Progress of a running update, or why it waits.
@Composable
private fun StorageUpdateStatus(
    updateState: UpdateStatus,
    requiredConnection: UpdateStatus.RequiredConnection?,
) {
    // A required connection takes precedence over progress: a waiting update shows only its text.
    // Unmetered selects the Wi-Fi text, and any other requirement selects the general internet
    // text. With no requirement, only Refreshing and Downloading draw a bar; every other status
    // draws nothing.
    when {
        requiredConnection != null -> Text(
            text = if (requiredConnection == UpdateStatus.RequiredConnection.Unmetered) {
                "Документы обновятся при подключении к Wi-Fi"
            } else {
                "Документы обновятся при подключении к интернету"
            },
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp).testTag("storage_update_status"),
            color = MediumGray,
            style = MaterialTheme.typography.labelMedium,
        )
        updateState is UpdateStatus.Refreshing || updateState is UpdateStatus.Downloading ->
            LinearProgressIndicator(modifier = Modifier.fillMaxWidth().testTag("storage_update_progress"))
    }
}

/**
 * The stored documents grouped by their download date; an empty storage shows its hint.
 */
@Composable
internal fun StorageList(
    modifier: Modifier,
    groups: List<DownloadState>,
    inSelectMode: Boolean,
    selected: List<StorageListItem>,
    onClick: (StorageListItem) -> Unit,
    onToggle: (StorageListItem) -> Unit,
    onDelete: (StorageListItem) -> Unit,
) {
    val statePair = rememberDraggableListState()
    LazyColumn(modifier = modifier.testTag("storage_list")) {
        // The sync hint is added when every group has no items. This includes an empty groups
        // list, since all on an empty list is true. The loop below still runs over the groups, but
        // it adds no rows.
        if (groups.all { it.items.isEmpty() }) {
            item(content = StorageScreenLambdas.syncItemLambda)
        }
        for (group in groups) {
            // Pending documents have no date yet, so only downloaded groups get a header.
            if (group is DownloadState.DownloadedState) {
                // The header item is keyed by the group's date, so downloaded groups must have
                // distinct dates, because LazyColumn keys must be unique.
                item(key = group.date) { StorageItemContent(group).compose(this) }
            }
            // A swipe's underlay deletes, a tap opens (or toggles in edit mode), a long press
            // toggles the selection.
            val rows = StorageLazyItems(group.items, statePair, selected, onDelete, group, inSelectMode, onClick, onToggle)
            // Rows are keyed by cacheKey, so swipe and selection state follow a document when the
            // list changes. Cache keys must be unique across all groups, because all groups share
            // one LazyColumn.
            items(
                count = group.items.size,
                key = { index -> group.items[index].cacheKey },

                contentType = ItemTypeMapper(NoOpCallback.EMPTY_CALLBACK, group.items),
            ) { index -> rows(this, index) }
        }
    }
}

/** Key of a row in the list's swipe state. */
internal data class StorageItemSelect(val item: StorageListItem)

/**
 * A row that swipes to reveal its delete button; swiping is off while items are checked.
 */
@Composable
internal fun StorageListRow(
    modifier: Modifier,
    statePairToFocus: NullableStatePair,
    deselected: Boolean,
    onClick: () -> Unit,
    onSelect: StorageItemSelect,
    content: @Composable BoxScope.() -> Unit,
) {
    /**
     * The underlay's delete runs onClick together with dropActiveItem2 through runBoth. The
     * underlay is contentWidthOne wide only when deselected is true; otherwise it is zero wide and
     * there is nothing to reveal.
     */
    val dropActiveItem = DropActiveItemCall(statePairToFocus)::dropActiveItem2
    DraggableContainer(
        modifier = modifier,
        draggableListState = statePairToFocus,
        width = if (deselected) contentWidthOne else 0.dp,
        back = {
            DraggableUnderlayButtons(
                contentWidth = contentWidthOne,
                deleteTaskGroup = onClick.runBoth(dropActiveItem),
            )
        },
        front = content,
        key = onSelect,
    )
}

/** One stored document: status or check icon, then its headline. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun StorageItem(
    item: StorageListItem,
    isPending: Boolean,
    isSelectable: Boolean,
    checked: StorageCheckState,
    onClick: () -> Unit,
    onRevealAction: () -> Unit,
) {
    // selected takes isSelectable, not checked; checked and isPending go to the leading status
    // content. A long press calls onRevealAction. The test tag appends the cache key to
    // storage_item_, so tests can find one document's row.
    DocListItem(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(onClick = onClick, onLongClick = onRevealAction)
            .testTag("storage_item_" + item.cacheKey),
        selected = isSelectable,
        leadingContent = { StatusContent(checked, isPending, item).invoke() },
        headlineContent = { StorageItemText(item, isPending).invoke() },
    )
}
