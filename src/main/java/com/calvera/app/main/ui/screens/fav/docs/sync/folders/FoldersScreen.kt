/*
 * Builds the folders screen: a pull-to-refresh list of folders and folder groups with a read mode
 * and an edit mode, plus the sheets that add or rename folders. FoldersScreen collects the flows
 * of the screen and operation view models, passes them as State objects to the top bar and list
 * content objects, and shows an add or rename sheet for whichever operation the screen view model
 * holds. When the operation view model reports Done, the held operation is cleared and the sheet
 * closes; the Op handlers report results in a snackbar, and a finished delete also resets the
 * selection. Rows are drawn through FolderListItem and showFolderItem, and the two top bar action
 * sets through showActionsTopAppBarEdit and showActionsTopAppBarMenu.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.folders

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import app.search.FoldersInGroup
import app.ui.theme.LightGray
import app.ui.theme.MediumGray
import app.ui.theme.black
import com.calvera.app.R
import com.calvera.app.main.ui.components.Check
import com.calvera.app.main.ui.components.DialogState
import com.calvera.app.main.ui.components.DropdownMenuItemTextWithIconAfter
import com.calvera.app.main.ui.components.ErrorAlertDialog
import com.calvera.app.main.ui.components.NullableStatePair
import com.calvera.app.main.ui.components.OpFolderAddFolder
import com.calvera.app.main.ui.components.OpFolderAddGroup
import com.calvera.app.main.ui.components.OpFolderDelete
import com.calvera.app.main.ui.components.OpFolderRename
import com.calvera.app.main.ui.components.WhiteDropdownMenu
import com.calvera.app.main.ui.components.rememberDraggableListState
import com.calvera.app.main.ui.layouts.Scaffold
import com.calvera.app.main.ui.navigation.LocalNavigation
import com.calvera.app.main.ui.navigation.Navigation
import com.calvera.app.main.ui.operations.OperationState
import com.calvera.app.main.ui.screens.fav.docs.sync.KeepSynchronized
import com.calvera.app.main.ui.screens.fav.docs.sync.Section
import com.calvera.app.main.ui.screens.fav.docs.sync.folders.components.FolderOperation
import com.calvera.app.main.ui.screens.fav.docs.sync.folders.components.FolderOperationViewModel
import com.calvera.app.main.ui.tools.pluralForm
import com.calvera.app.main.ui.tools.runBoth
import com.calvera.onlinex.model.FoldersListItem

// The folders screen (route folders, argument folder_id).
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FoldersScreen(
    viewModel: FolderScreenViewModel = hiltViewModel(),
    operationViewModel: FolderOperationViewModel = hiltViewModel(),
) {
    // Keeps the folders in sync while the screen is resumed.
    KeepSynchronized(section = Section.FOLDERS)
    val navigation = LocalNavigation.current
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    val snackbarHostState = remember { SnackbarHostState() }
    val pullState = rememberPullToRefreshState()
    val selection = rememberDraggableListState()
    val mode = viewModel.modeFlow.collectAsState()
    // The derived state notifies its readers only when the mode itself changes, not when other
    // fields of the mode flow's value change.
    val modeValue = remember { derivedStateOf { mode.value.mode } }
    val foldersData = viewModel.folderList.collectAsState()
    val selectedIds = viewModel.selectedIdsFlow.collectAsState()
    // Passed to the top bar content, which receives it as the menu's expanded state.
    val menuExpanded = viewModel.enabled.collectAsState()
    val refreshing = viewModel.syncInProgress.collectAsState()
    val operation by viewModel.operationFlow.collectAsState()
    val operationState by operationViewModel.getOperationStateFlow().collectAsState()
    // Given to the list content and cleared by the dialog at the end of this function.
    val emptyFolderDialog = remember { mutableStateOf(false) }
    // Starts as LightGray and is handed only to the top bar content.
    val background = remember { mutableStateOf(LightGray) }
    // Clearing the operation closes the add/rename sheet (an unknown type resets it to Nothing).
    val clearOperation = { viewModel.startOperation(OperationType.FOLDER_DELETE) }

    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            FoldersScreenModeContent(
                TopAppBarDefaults.mediumTopAppBarColors(),
                selectedIds,
                background,
                viewModel,
                operationViewModel,
                foldersData,
                menuExpanded,
            ).invoke(mode.value)
        },
        bottomBar = FoldersScreenSingletonsKt.lambda2,
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pullToRefresh(refreshing.value, pullState, onRefresh = viewModel::stopSync),
        ) {
            // foldersData is passed in both the first and the sixth position; the content object
            // is rebuilt on each recomposition and draws with the scaffold padding.
            FoldersContentLambda(
                foldersData,
                modeValue,
                selection,
                operationViewModel,
                viewModel,
                foldersData,
                navigation,
                emptyFolderDialog,
                pullState,
                refreshing,
            ).FoldersContent(padding)
        }
    }

    // Binding the operation to op lets each branch use its smart-cast fields. Each sheet's
    // DialogState is remembered per operation, so a new operation of the same kind gets a fresh
    // one, and dismissing calls clearOperation.
    when (val op = operation) {
        is FolderOperation.FolderAdd -> FolderOperation(
            dialogState = remember(op) { DialogState(onDismiss = clearOperation) },
            folderId = op.parentId,
            type = op.operationType,
            model = operationViewModel,
        )
        is FolderOperation.GroupAdd -> FolderOperation(
            dialogState = remember(op) { DialogState(onDismiss = clearOperation) },
            folderId = op.parentId,
            type = op.operationType,
            model = operationViewModel,
        )
        // FolderOperation takes the renamed folder's id as its title.
        is FolderOperation.FolderRename -> FolderOperation(
            dialogState = remember(op) { DialogState(onDismiss = clearOperation) },
            title = op.id,
            name = op.name,
            type = op.operationType,
            model = operationViewModel,
        )
        // With no operation held, no sheet is composed.
        FolderOperation.Nothing -> Unit
    }

    // A finished add or rename closes its sheet; an error is shown by the operation's dialog.
    LaunchedEffect(operationState) {
        // The effect restarts for every new operationState; only Done clears the held operation,
        // and any other state leaves it as it is.
        if (operationState is OperationState.Done) {
            clearOperation()
        }
    }
    OpFolderAddFolder(operationState, snackbarHostState)
    OpFolderAddGroup(operationState, snackbarHostState)
    OpFolderRename(operationState, snackbarHostState)
    // Only the delete handler gets a success callback, which resets the selection after deletion.
    OpFolderDelete(operationState, snackbarHostState, onSuccess = { viewModel.resetSelection() })

    // The dialog's dismiss sets the flag back to false, which removes the dialog.
    if (emptyFolderDialog.value) {
        ErrorAlertDialog("Папка пуста", "В папке нет документов") { emptyFolderDialog.value = false }
    }
}

/** One folder or group row of the list; see [FoldersListItemsContent]. */
@Composable
internal fun LazyItemScope.FolderListItem(
    item: FoldersListItem,
    selection: NullableStatePair,
    navigation: Navigation,
    viewModel: FolderScreenViewModel,
    mode: androidx.compose.runtime.State<Mode>,
    operationViewModel: FolderOperationViewModel,
    movingFolder: androidx.compose.runtime.State<FoldersInGroup?>,
    dialogState: MutableState<Boolean>,
) {
    // derivedStateOf keeps one object per mode State and wraps the current mode in State when it
    // is read.
    val folderMode = remember(mode) { derivedStateOf { State(mode.value) } }
    val selectedIds = viewModel.selectedIdsFlow.collectAsState()
    // The selected ids become a set for lookups; the derived state is remembered once and follows
    // the collected flow.
    val selectedSet = remember { derivedStateOf { selectedIds.value.toSet() } }
    // The one-item content object is rebuilt only when one of the listed keys changes. folderMode
    // and selectedSet are States, so it reads current values without a rebuild, and it draws its
    // single item at index 0 into this item scope.
    remember(item, selection, navigation, viewModel, operationViewModel, dialogState) {
        FoldersListItemsContent(
            listOf(item),
            selection,
            navigation,
            viewModel,
            folderMode,
            operationViewModel,
            selectedSet,
            dialogState,
        )
    }.drawLazyItem(this, 0)
}

/** The screen state held in a list row's mode state. */
internal fun getFolderMode(readMode: androidx.compose.runtime.State<*>): State = readMode.value as State

internal fun getFolderItemsState(folderItems: androidx.compose.runtime.State<Set<String>>): Set<String> =
    folderItems.value

/**
 * A folder or group row. In edit mode a tap toggles it; otherwise a tap opens a group as a folders
 * screen and a folder's documents through its action. A long press starts edit mode with it.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun showFolderItem(
    model: FoldersListItem,
    openAction: () -> Unit,
    openFolderAction: () -> Unit,
    selectAction: () -> Unit,
    toggleAction: () -> Unit,
    mode: Mode,
    selected: Boolean,
) {
    // Only GROUP items count as groups; any other type is drawn and opened as a folder.
    val isGroup = model.type == FoldersListItem.Type.GROUP
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(
                onClick = when {
                    // Order matters: edit mode is checked before the type, so in edit mode a tap
                    // on a group selects it instead of opening it.
                    mode == Mode.EDIT -> selectAction
                    isGroup -> openFolderAction
                    else -> openAction
                },
                onLongClick = toggleAction,
            )
            .padding(horizontal = 16.dp, vertical = 12.dp)
            .testTag("folder_item_" + model.id),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Edit mode swaps the type icon for a checkbox whose text depends on selected.
        if (mode == Mode.EDIT) {
            Check(checked = selected, text = if (selected) "Папка выбрана" else "Папка не выбрана")
        } else {
            Image(
                painter = painterResource(if (isGroup) R.drawable.ic_folder_add_group else R.drawable.ic_folder),
                contentDescription = if (isGroup) "Группа папок" else "Папка",
            )
        }
        Spacer(Modifier.width(12.dp))
        Column(modifier = Modifier.weight(1f)) {
            Text(model.title, color = black, style = MaterialTheme.typography.bodyLarge)
            // Groups show no document count; for folders, pluralForm is given the count and three
            // forms of the noun.
            if (!isGroup) {
                Text(
                    pluralForm(model.count, "документ", "документа", "документов"),
                    color = MediumGray,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}

/** Edit mode actions: rename (one folder checked) and delete the checked folders. */
@Composable
internal fun RowScope.showActionsTopAppBarEdit(
    items: List<String>,
    onRename: () -> Unit,
    onDelete: () -> Unit,
) {
    // Rename is enabled only with exactly one folder checked; otherwise its icon is dimmed to 0.2
    // alpha, e.g. two checked ids give a disabled, faded icon.
    IconButton(onClick = onRename, enabled = items.size == 1) {
        Icon(
            painterResource(R.drawable.outline_edit_24),
            "Переименовать папку",
            modifier = Modifier.alpha(if (items.size == 1) 1.0f else 0.2f),
            tint = Color.Unspecified,
        )
    }
    // Delete has no enabled condition here, so it stays enabled even with no folder checked.
    IconButton(onClick = onDelete, content = FoldersScreenSingletonsKt.lambda6)
}

/**
 * Read mode menu: add a folder or a group of folders here, select the folders. Below the depth
 * limit ([showFolderMenu] false) nothing more can be nested, and the menu says so.
 * [isMoving] is the menu's expanded flag, [onStopMove] toggles it.
 */
@Composable
internal fun RowScope.showActionsTopAppBarMenu(
    isMoving: Boolean,
    isNotEmpty: Boolean,
    showFolderMenu: Boolean,
    onStopMove: () -> Unit,
    onShowFolderMenu: () -> Unit,
    onShowGroupMenu: () -> Unit,
    onStartEdit: () -> Unit,
) {
    Box {
        // The same onStopMove toggles the menu from the icon, handles its dismiss and serves as
        // the limit item's click.
        IconButton(onClick = onStopMove) {
            Icon(painterResource(R.drawable.more_vertical), "Открыть меню папок", tint = Color.Unspecified)
        }
        WhiteDropdownMenu(expanded = isMoving, onDismissRequest = onStopMove) {
            // Both add items are enabled or disabled together by showFolderMenu.
            DropdownMenuItem(text = FoldersScreenSingletonsKt.lambda7, onClick = onShowFolderMenu, enabled = showFolderMenu)
            DropdownMenuItem(text = FoldersScreenSingletonsKt.lambda8, onClick = onShowGroupMenu, enabled = showFolderMenu)
            // The limit item appears only when adding is disabled, and tapping it only toggles the
            // menu.
            if (!showFolderMenu) {
                // The same text as the nesting-limit error of the add operations.
                DropdownMenuItem(
                    text = { Text("Достигнут лимит вложенности", color = MediumGray) },
                    onClick = onStopMove,
                    modifier = Modifier.testTag("folders_depth_limit"),
                )
            }
            // Select appears only when there are folders; a tap toggles the menu, which is open at
            // that point, and starts edit mode through runBoth.
            if (isNotEmpty) {
                DropdownMenuItem(
                    text = {
                        DropdownMenuItemTextWithIconAfter("Выбрать", painterResource(R.drawable.ic_check))
                    },
                    onClick = onStopMove.runBoth(onStartEdit),
                )
            }
        }
    }
}
