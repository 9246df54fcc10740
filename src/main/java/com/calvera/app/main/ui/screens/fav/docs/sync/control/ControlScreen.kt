/*
 * Builds the screen that lists the documents on control, with a view mode and an edit mode that
 * follow the view model's checked documents. ControlScreen collects the checked list, keeps the
 * section synchronized and acknowledges changes once, then hands rendering to
 * ControlScreenCrossfadeContent. The two navigation screens differ only in the overflow menu state
 * they give ControlScreenScaffold, which reads every view-model flow it needs, derives the see and
 * stop button states and lays out the push prompt, the connection hint and the pull-to-refresh
 * list. Each row goes through showControlList, SwipeToRevealBox, ControlListItem and
 * showControlListItem, which turn swipes, taps and long presses into callbacks passed down from
 * above.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.control

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.search.ControlList
import app.search.ControlListItem as ControlItem
import app.ui.theme.DarkBlue
import app.ui.theme.MediumGray
import app.ui.theme.red
import com.calvera.app.main.ui.components.DocListItem
import com.calvera.app.main.ui.components.DraggableContainer
import com.calvera.app.main.ui.components.DraggableUnderlayButtons
import com.calvera.app.main.ui.components.MediumTopAppBar
import com.calvera.app.main.ui.components.NullableStatePair
import com.calvera.app.main.ui.components.OpControlSee
import com.calvera.app.main.ui.components.OpControlStop
import com.calvera.app.main.ui.components.OpPushSubscribe
import com.calvera.app.main.ui.components.contentWidthOne
import com.calvera.app.main.ui.components.rememberDraggableListState
import com.calvera.app.main.ui.components.underlayWidthOne
import com.calvera.app.main.ui.layouts.Scaffold
import com.calvera.app.main.ui.navigation.LocalNavigation
import com.calvera.app.main.ui.screens.fav.docs.sync.KeepSynchronized
import com.calvera.app.main.ui.screens.fav.docs.sync.Section
import com.calvera.app.main.ui.tools.handleResult
import com.calvera.app.main.ui.tools.runBoth
import com.calvera.onlinex.model.SyncFavoritesStatus

// The documents-on-control screen (route control); the pieces beside it decide what each control
// does.

@Composable
fun ControlScreen(
    isExpanded: Boolean,
    model: ControlScreenViewModel = hiltViewModel(),
) {
    // The checked list is passed on as a State rather than a value, so the content reads the
    // current list when it runs; the scaffold collects the same flow again for itself.
    val checkedItems = model.checkedItems.collectAsState()
    // Keeps the control list in sync while the screen is resumed.
    KeepSynchronized(section = Section.CONTROL)
    // Opening the screen clears the change notifications and acknowledges the changes.
    LaunchedEffect(model) { model.acknowledge() }
    // The content object is built anew on each recomposition and invoked at once.
    ControlScreenCrossfadeContent(checkedItems, model, isExpanded).invoke()
}

/** The screen in view mode: back button, select action. */
@Composable
fun NavigationScreen(viewModel: ControlScreenViewModel, isExpanded: Boolean = false) {
    // A null item list counts as empty: isNullOrEmpty on items?.items is true both for a null list
    // and for a list with no items.
    val items by viewModel.itemsFlow.collectAsState()
    // The remembered state is overwritten from the list on every recomposition: GONE with no
    // documents, SELECT otherwise, so anything else written to it lasts only until the next
    // recomposition.
    val overflowState = remember { mutableStateOf(OverflowMenuState.GONE) }
    overflowState.value =
        if (items?.items.isNullOrEmpty()) OverflowMenuState.GONE else OverflowMenuState.SELECT
    ControlScreenScaffold(viewModel, isExpanded, overflowState)
}

/** The screen in edit mode: close button, the checked count and the see/stop menu. */
@Composable
fun NavigationScreenWithCheckedItems(viewModel: ControlScreenViewModel, isExpanded: Boolean = false) {
    // Here the state is set only on first composition, so the menu starts COLLAPSED and then keeps
    // whatever is written into it.
    val overflowState = remember { mutableStateOf(OverflowMenuState.COLLAPSED) }
    ControlScreenScaffold(viewModel, isExpanded, overflowState)
}

/**
 * Lays out one mode of the screen; every flow is collected here, so a change in any of them
 * recomposes the whole scaffold.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ControlScreenScaffold(
    viewModel: ControlScreenViewModel,
    isExpanded: Boolean,
    overflowState: androidx.compose.runtime.MutableState<OverflowMenuState>,
) {
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    val snackbarHostState = remember { SnackbarHostState() }
    val listState = rememberLazyListState()
    val pullState = rememberPullToRefreshState()
    val items = viewModel.itemsFlow.collectAsState()
    val checkedItems = viewModel.checkedItems.collectAsState()
    val refreshing = viewModel.syncRunning.collectAsState()
    val hasPushRequest by viewModel.hasPushRequest.collectAsState()
    val requiredConnection by viewModel.requiredConnection.collectAsState()
    val operationState by viewModel.operationState.collectAsState()
    // Marking seen needs an unseen document among the checked ones; stopping needs any.
    val seeState = remember { mutableStateOf(ControlButtonState.DISABLED) }
    // Example: checked documents with isPinned false and true give ENABLED for see; an empty
    // checked list gives DISABLED for both buttons.
    seeState.value =
        if (checkedItems.value.any { it.isPinned }) ControlButtonState.ENABLED else ControlButtonState.DISABLED
    val stopState = remember { mutableStateOf(ControlButtonState.DISABLED) }
    stopState.value =
        if (checkedItems.value.isNotEmpty()) ControlButtonState.ENABLED else ControlButtonState.DISABLED

    // Pull to refresh on the column starts a sync through enqueueSync, and the indicator's
    // refreshing flag comes from syncRunning, so it stays shown while the view model reports a
    // running sync.
    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            MediumTopAppBar(
                scrollBehavior = scrollBehavior,
                title = if (checkedItems.value.isEmpty()) {
                    "Документы на контроле"
                } else {
                    // In edit mode the title is the number of checked documents, e.g. three
                    // checked show "3"; with none checked it is the fixed screen title.
                    checkedItems.value.size.toString()
                },
                navigationIcon = {
                    ControlScreenNavigationContent(viewModel).renderNavigation(checkedItems.value.isEmpty())
                },
                actions = {
                    ControlScreenTopAppBarContent(overflowState, viewModel, seeState, stopState).renderAppBar()
                },
            )
        },
        bottomBar = {
            if (!isExpanded) {
                // The tab bar is drawn only in the compact layout; with isExpanded true the bottom
                // bar slot stays empty.
                ControlScreenSingletons.tabLambda()
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .pullToRefresh(refreshing.value, pullState, onRefresh = viewModel::enqueueSync),
        ) {
            // The prompt shows only while the view model reports a pending push request.
            if (hasPushRequest) {
                ControlPushPrompt(viewModel)
            }
            // With null no hint is shown; Unmetered picks the Wi-Fi text and any other value the
            // general internet text.
            if (requiredConnection != null) {
                Text(
                    text = if (requiredConnection == SyncFavoritesStatus.RequiredConnection.Unmetered) {
                        "Список обновится при подключении к Wi-Fi"
                    } else {
                        "Список обновится при подключении к интернету"
                    },
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                    color = MediumGray,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
            // A box, so the refresh indicator is drawn over the list.
            Box(modifier = Modifier.weight(1f)) {
                // Zero padding is passed because the scaffold padding is already applied to the
                // column; the list gets the States themselves, not their values.
                ControlScreenPullToRefreshContent(
                    PaddingValues(0.dp),
                    viewModel,
                    listState,
                    true,
                    items,
                    checkedItems,
                    pullState,
                    refreshing,
                ).invoke()
            }
        }
    }

    // All three handlers read the same operationState and report through the same snackbar host;
    // they sit outside the Scaffold, so they are composed in both modes.
    OpControlSee(operationState, snackbarHostState)
    OpControlStop(operationState, snackbarHostState)
    OpPushSubscribe(operationState, snackbarHostState)
}

/**
 * Asks to turn on the notifications of changes: with the docs channel off it opens the channel's
 * settings, else it subscribes the device to the changes.
 */
@Composable
private fun ControlPushPrompt(viewModel: ControlScreenViewModel) {
    val navigation = LocalNavigation.current
    // The channel lookup is remembered per view model, so the same object serves every tap.
    val channelId = remember(viewModel) { ControlScreenChannelIdRef(viewModel) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp)
            .testTag("control_push_prompt"),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        ControlScreenSingletons.hintTextLambda()
        ControlScreenSingletons.subtitleLambda()
        // Each tap evaluates the remembered lookup; its Result is cast to Result<String> without a
        // check, and handleResult routes it to the settings opener or to subscribe.
        @Suppress("UNCHECKED_CAST")
        TextButton(
            onClick = { channelId() as Result<String> }.handleResult(
                onSuccess = navigation.openChannelNotificationSettings,
                onFailure = { viewModel.subscribe() },
            ),
        ) {
            Text("Включить уведомления", color = DarkBlue)
        }
    }
}

/**
 * The controlled documents, or the hint when there are none. A swipe marks a document seen or
 * takes it off control; a tap opens it (toggles it in edit mode), a long press toggles it.
 */
@Composable
fun showControlList(
    modifier: Modifier,
    controlState: ControlList,
    listState: LazyListState,
    listEnabled: Boolean,
    checkedItems: List<ControlItem>,
    onItemClick: (ControlItem) -> Unit,
    onToggled: (ControlItem) -> Unit,
    onSee: (ControlItem) -> Unit,
    onStop: (ControlItem) -> Unit,
) {
    // One swipe state is shared by all rows of this list, each row keyed by its docId.
    val swipeState = rememberDraggableListState()
    LazyColumn(
        modifier = modifier.testTag("control_list"),
        state = listState,
        userScrollEnabled = listEnabled,
    ) {
        // With no documents only the hint item is added; controlListItemContent then gets the
        // empty list.
        if (controlState.items.isEmpty()) {
            item(content = ControlScreenSingletons.descriptionLambda)
        }
        // selected holds the docIds of the checked documents; select receives a docId, looks it up
        // among the listed items and calls onSee with it, doing nothing if no item has that id;
        // activate passes the item straight to onStop. Checkboxes show as soon as one document is
        // checked.
        controlListItemContent(
            items = controlState.items,
            state = swipeState,
            selected = checkedItems.map { it.docId },
            select = { id -> controlState.items.firstOrNull { it.docId == id }?.let(onSee) },
            activate = onStop,
            showCheckbox = checkedItems.isNotEmpty(),
            leftAction = onItemClick,
            rightAction = onToggled,
        )
    }
}

/** Key of a row in the list's swipe state. */
internal fun controlListSwitchAction(item: ControlItem): Any = item.docId

/**
 * A row that swipes to reveal its buttons: "see" only for an unseen ([selected]) document, "stop"
 * always. Swiping is off while documents are checked.
 */
@Composable
fun SwipeToRevealBox(
    modifier: Modifier,
    state: NullableStatePair,
    selected: Boolean,
    hasNonSelectedItems: Boolean,
    onSelect: () -> Unit,
    onActivate: () -> Unit,
    action: Any,
    content: @Composable BoxScope.() -> Unit,
) {
    // Example: for an unseen document the revealed width is underlayWidthOne plus contentWidthOne;
    // for a seen one it is only contentWidthOne, since the see button gets zero width.
    val seeWidth = if (selected) underlayWidthOne else 0.dp
    // The drop callbacks are remembered per swipe state and are combined with each button's own
    // action through runBoth.
    val dropAfterSee = remember(state) { ControlSwipeDropRefFirst(state) }
    val dropAfterStop = remember(state) { ControlSwipeDropRefSecond(state) }
    // With hasNonSelectedItems false the width is zero and there is nothing to reveal; the key
    // ties the row to its entry in the shared swipe state.
    DraggableContainer(
        modifier = modifier,
        draggableListState = state,
        width = if (hasNonSelectedItems) seeWidth + contentWidthOne else 0.dp,
        back = {
            // The first underlay button marks seen, the delete one takes off control.
            DraggableUnderlayButtons(
                contentWidth = contentWidthOne,
                underlayWidthOne = seeWidth,
                openGroup = onSelect.runBoth(dropAfterSee),
                deleteTaskGroup = onActivate.runBoth(dropAfterStop),
            )
        },
        front = content,
        key = action,
    )
}

/** One controlled document; [leftAction] runs on a tap, [rightAction] on a long press. */
@Composable
fun ControlListItem(
    item: ControlItem,
    showCheckbox: Boolean,
    checked: Boolean,
    leftAction: (ControlItem) -> Unit,
    rightAction: (ControlItem) -> Unit,
) {
    // Example: showCheckbox false gives GONE whatever checked is; showCheckbox true with checked
    // false gives UNCHECKED.
    val checkState = when {
        !showCheckbox -> ControlCheckState.GONE
        checked -> ControlCheckState.CHECKED
        else -> ControlCheckState.UNCHECKED
    }
    // The click wrappers are remembered per callback and item, so showControlListItem gets the
    // same lambdas across recompositions; enabled is always true here.
    showControlListItem(
        item,
        true,
        checkState,
        remember(leftAction, item) { ControlItemPrimaryAction(leftAction, item) },
        remember(rightAction, item) { ControlItemSecondaryAction(rightAction, item) },
    )
}

/**
 * Tap and long press share one combinedClickable, and the test tag is control_item_ followed by
 * the docId. The row is never drawn as selected; only the leading icon reflects checkState.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun showControlListItem(
    item: ControlItem,
    enabled: Boolean,
    checkState: ControlCheckState,
    onPrimaryActionClick: () -> Unit,
    onSecondaryActionClick: () -> Unit,
) {
    DocListItem(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(
                enabled = enabled,
                onClick = onPrimaryActionClick,
                onLongClick = onSecondaryActionClick,
            )
            .testTag("control_item_" + item.docId),
        selected = false,
        leadingContent = { ControlCheckStateIcon(checkState, item) },
        headlineContent = { ControlListItemBody(item) },
    )
}

/**
 * The control status line of a document: a dot while it has unseen changes, then its status,
 * dark while the document has changes.
 */
@Composable
fun FavoriteDocumentItemSmallTitle(
    isPinned: Boolean,
    displayName: String,
    isSynchronized: Boolean,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The 6 dp red dot and its 6 dp end padding appear only when isPinned is true.
        if (isPinned) {
            Box(
                modifier = Modifier
                    .padding(end = 6.dp)
                    .size(6.dp)
                    .background(red, shape = CircleShape),
            )
        }
        // isSynchronized picks DarkBlue, otherwise MediumGray.
        Text(
            text = displayName,
            color = if (isSynchronized) DarkBlue else MediumGray,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}
