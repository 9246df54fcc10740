/*
 * Builds the Compose UI for adding something to bookmarks: a form with a folder picker field, a
 * "whole document" switch and name and comment fields, the add buttons, and a bottom sheet for
 * choosing a bookmark folder. The sheet reads the folder tree from BookmarksViewModel.folders and
 * keeps the chosen node in local state. Its add, rename and delete actions go through
 * vm.operationManager. The manager's stateFlow decides whether a progress dialog, snackbar, error
 * dialog or delete confirmation is shown, and its dialogFlow decides which name dialog opens.
 * Pressing "Choose" passes the selected folder's id and name to the caller and then closes the
 * sheet.
 */
package com.calvera.app.doc.add_to_favorites

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.calvera.app.R
import com.calvera.app.doc.viewer.AddToFavoritesInfo
import com.calvera.app.main.ui.components.ConfirmationDialog
import com.calvera.app.main.ui.components.DialogState
import com.calvera.app.main.ui.components.ErrorAlertDialog
import com.calvera.app.main.ui.components.LazyModalBottomSheet
import com.calvera.app.main.ui.components.YellowToastVisuals
import com.calvera.app.main.ui.components.PrimaryButton
import com.calvera.app.main.ui.components.ProgressDialog
import com.calvera.app.main.ui.components.SecondaryButton
import com.calvera.app.main.ui.components.TreeListItem
import com.calvera.app.main.ui.components.treeListNodes
import com.calvera.app.main.ui.layouts.Scaffold
import com.calvera.app.main.ui.screens.auth.components.form.AuthFormTextField
import com.calvera.app.main.ui.screens.auth.components.form.AuthFormClickField
import com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components.BookmarkOperation
import com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components.EnterNameDialog
import com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components.OperationState
import com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components.OperationType
import com.calvera.onlinex.usecase.BookmarksFolderNode
import kotlinx.coroutines.launch
import retrofit2.HttpException
import app.ui.theme.TopBarContainerColor
import app.ui.theme.TopBarScrolledContainerColor

/**
 * Renders the parameters form; it reports every change through its callbacks. When
 * defaultExpandedName is true, only the folder field is drawn. Otherwise the switch and, while the
 * switch is off, the name and comment fields follow it.
 */
@Composable
fun AddToBookmarksParams(
    openTreeList: () -> Unit,
    selectedFolderName: String?,
    requestFocusForName: String?,
    fragmentNameUpd: (String) -> Unit,
    defaultExpandedName: Boolean,
    isCommentAllowed: Boolean,
    wholeDocSwitchUpd: (Boolean) -> Unit,
    commentValue: String?,
    commentUpd: (String) -> Unit,
) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp)
    ) {
        Text(
            text = stringResource(2131886375),
            modifier = Modifier.padding(top = 12.dp, bottom = 8.dp),
            style = MaterialTheme.typography.bodySmall,
        )
        // Shows the selected folder name, or an empty value with the "no folder selected"
        // placeholder when it is null; tapping the field calls openTreeList.
        AuthFormClickField(selectedFolderName ?: "", "Папка не выбрана", false, openTreeList)
        Spacer(Modifier.height(12.dp))
        // The switch block and the name and comment fields are composed only when
        // defaultExpandedName is false.
        if (!defaultExpandedName) {
            // The clickable row and the Switch share one interaction source, so a press on either
            // one produces the same interaction state.
            val interactionSource = remember { MutableInteractionSource() }
            // initial state of the "whole document" switch
            val wholeDocSwitch = remember { mutableStateOf(isCommentAllowed) }
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(interactionSource = interactionSource, indication = ripple()) {
                        // Flips the local state first and then reports the new value. Starting
                        // from false, a tap stores true and calls wholeDocSwitchUpd(true).
                        wholeDocSwitch.value = !wholeDocSwitch.value
                        wholeDocSwitchUpd(wholeDocSwitch.value)
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "Добавить весь документ",
                    modifier = Modifier.padding(top = 12.dp, bottom = 8.dp),
                    style = MaterialTheme.typography.bodySmall,
                )
                Spacer(Modifier.weight(1f).fillMaxWidth())
                // onCheckedChange ignores the value passed to it and flips the stored state, the
                // same way the row click does, so both paths stay in step.
                Switch(
                    checked = wholeDocSwitch.value,
                    onCheckedChange = {
                        wholeDocSwitch.value = !wholeDocSwitch.value
                        wholeDocSwitchUpd(wholeDocSwitch.value)
                    },
                    modifier = Modifier.padding(vertical = 7.dp),
                    interactionSource = interactionSource,
                )
            }
            Spacer(Modifier.height(12.dp))
            // When the switch is on, the whole document is added and the name and comment inputs
            // are hidden.
            if (!wholeDocSwitch.value) {
                Text(
                    text = "Название закладки",
                    modifier = Modifier.fillMaxWidth(),
                    style = MaterialTheme.typography.bodySmall,
                )
                Spacer(Modifier.height(8.dp))
                // Shows requestFocusForName, or an empty string when it is null, and forwards each
                // edit to fragmentNameUpd.
                AuthFormTextField(
                    text = requestFocusForName ?: "",
                    label = "Введите название закладки",
                    isError = false,
                    onValueChange = { fragmentNameUpd(it) },
                    imeAction = ImeAction.Default,
                    onEndInput = {},
                )
                Spacer(Modifier.height(12.dp))
                Text(
                    text = "Комментарий",
                    modifier = Modifier.fillMaxWidth(),
                    style = MaterialTheme.typography.bodySmall,
                )
                Spacer(Modifier.height(8.dp))
                // Shows commentValue, or an empty string when it is null, and forwards each edit
                // to commentUpd.
                AuthFormTextField(
                    text = commentValue ?: "",
                    label = "Введите комментарий к закладке",
                    isError = false,
                    onValueChange = { commentUpd(it) },
                    imeAction = ImeAction.Default,
                    onEndInput = {},
                )
            }
        }
    }
}

/**
 * "Add" is always shown. "Add and put on control" appears only when docViewInfoForControl allows
 * control for both the base and the document.
 */
@Composable
fun AddToBookmarksButtons(
    addToFavoritesInfo: AddToFavoritesInfo,
    onAddAndControlClick: () -> Unit,
    onAddClick: () -> Unit,
) {
    // The derived value is remembered per docViewInfoForControl object, so passing a new object
    // recomputes it.
    val isControlAvailable by remember(addToFavoritesInfo.docViewInfoForControl) {
        derivedStateOf {
            val control = addToFavoritesInfo.docViewInfoForControl
            control.enabledForBase && control.enabledForDocument
        }
    }
    if (isControlAvailable) {
        PrimaryButton(Modifier.fillMaxWidth(), onAddAndControlClick) {
            Text("Добавить и поставить на контроль")
        }
    }
    SecondaryButton(Modifier.fillMaxWidth(), onAddClick) {
        Text("Добавить")
    }
}

/**
 * The folder-choice sheet. Selection, expansion and the snackbar host live in local Compose state,
 * while folder data and operation progress come from the view model's flows.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BookmarksFoldersTreeListSheet(
    onChooseClick: (String, String) -> Unit,
    dropSheet: () -> Unit,
    vm: BookmarksViewModel = hiltViewModel(),
) {
    // The root node of the folder tree, or null while there is none. BookmarksFoldersTree draws
    // nothing for null.
    val foldersTree by vm.folders.collectAsState()
    // Expansion flags keyed by folder id. A missing entry counts as collapsed.
    val expandedFolders = remember { mutableStateMapOf<String, Boolean>() }
    val operationState by vm.operationManager.stateFlow.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()
    // The folder currently picked in the sheet. Null means nothing is picked, and "Choose" then
    // only closes the sheet.
    val selectedNode = remember { mutableStateOf<BookmarksFolderNode?>(null) }
    val dialogState by vm.operationManager.dialogFlow.collectAsState()
    val sheetState = remember { DialogState(dropSheet) }
    // Runs when a name dialog is dismissed. It calls updateDialog with FOLDER_DELETE and moves the
    // selection back to the current root node, because the delegated foldersTree is read when the
    // lambda runs.
    val folderDialogState = remember {
        DialogState {
            vm.operationManager.updateDialog(OperationType.FOLDER_DELETE)
            selectedNode.value = foldersTree
        }
    }
    val onFolderClick: (BookmarksFolderNode) -> Unit = { folderNode ->
        selectedNode.value = folderNode
    }
    // The root never changes here. A folder with subfolders stores the opposite of its current
    // state: isExpanded true stores false. Folders without children leave the map unchanged.
    val onExpandClick: (BookmarksFolderNode, Boolean) -> Unit = { foldersNode, isExpanded ->
        if (!foldersNode.isRoot) {
            if (!foldersNode.hasSubfolders) {
                expandedFolders[foldersNode.element.id] == true
            } else {
                expandedFolders[foldersNode.element.id] = !isExpanded
            }
        }
    }
    // The sheet's title bar holds close and "Choose". The header row holds add, rename and delete,
    // each taking one equal share of the width.
    LazyModalBottomSheet(
        dialogState = sheetState,
        title = {
            TopAppBar(
                title = { Text("Выбор папки") },
                navigationIcon = {
                    IconButton(onClick = dropSheet) {
                        Icon(Icons.Default.Close, contentDescription = null)
                    }
                },
                actions = {
                    TextButton(
                        onClick = {
                            selectedNode.value?.let { onChooseClick(it.element.id, it.element.name) }
                            dropSheet()
                        }
                    ) {
                        Text("Выбрать")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = TopBarContainerColor,
                    scrolledContainerColor = TopBarScrolledContainerColor,
                ),
            )
        },
        header = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.Bottom
            ) {
                // Always enabled. The parent id is the selected folder's id, or null when nothing
                // is selected.
                IconButton(
                    onClick = {
                        vm.operationManager.updateDialog(
                            OperationType.FOLDER_ADD,
                            parentId = selectedNode.value?.element?.id,
                        )
                    },
                    modifier = Modifier.weight(1f).alpha(1f),
                ) {
                    Icon(Icons.Default.Add, contentDescription = null)
                }
                // Enabled, and drawn at full opacity instead of 0.2, only when a non-root folder
                // is selected. The onClick repeats this check before opening the rename dialog
                // with that folder's id and name.
                IconButton(
                    onClick = {
                        if (selectedNode.value?.isRoot == false) {
                            val manager = vm.operationManager
                            manager.updateDialog(
                                OperationType.FOLDER_RENAME,
                                selectedNode.value?.element?.id,
                                selectedNode.value?.element?.name,
                            )
                        }
                    },
                    modifier = Modifier
                        .weight(1f)
                        .alpha(if (selectedNode.value != null && selectedNode.value?.isRoot == false) 1f else 0.2f),
                    enabled = selectedNode.value != null && selectedNode.value?.isRoot == false,
                ) {
                    Icon(Icons.Default.Edit, contentDescription = null)
                }
                // Uses the same enabled rule as rename. It passes the folder's parentId and id to
                // deleteFolder, and the Unconfirmed branch below shows the permanent-delete
                // confirmation wired to confirmOperation and cancelConfirmation.
                IconButton(
                    onClick = {
                        if (selectedNode.value?.isRoot == false) {
                            selectedNode.value?.element?.let { folder ->
                                vm.operationManager.deleteFolder(folder.parentId, folder.id)
                            }
                        }
                    },
                    modifier = Modifier
                        .weight(1f)
                        .alpha(if (selectedNode.value != null && selectedNode.value?.isRoot == false) 1f else 0.2f),
                    enabled = selectedNode.value != null && selectedNode.value?.isRoot == false,
                ) {
                    Icon(Icons.Default.Delete, contentDescription = null)
                }
            }
        },
    ) {
        // The Scaffold hosts the snackbar inside the sheet, so success messages appear over the
        // tree.
        Scaffold(
            snackbarHost = { SnackbarHost(snackbarHostState) },
        ) {
            BookmarksFoldersTree(
                foldersTree,
                expandedFolders,
                selectedNode,
                onFolderClick,
                onExpandClick,
            )
        }
    }
    // The progress dialog covers the sheet for as long as the manager reports InProgress.
    if (operationState is OperationState.InProgress) {
        ProgressDialog()
    }
    when (val state = operationState) {
        is OperationState.Success -> {
            // Keyed on the Success object, so it runs once for each new success. After a delete
            // the selection is cleared, since the removed node is gone. The snackbar runs in the
            // composable's own scope, so it keeps showing even when dismissError makes this effect
            // leave the composition. Operation types other than the three folder types throw.
            LaunchedEffect(state) {
                vm.operationManager.dismissError()
                if (state.operationType == OperationType.FOLDER_DELETE) {
                    selectedNode.value = null
                }
                scope.launch {
                    snackbarHostState.showSnackbar(
                        YellowToastVisuals(
                            when (state.operationType) {
                                OperationType.FOLDER_RENAME -> "Папка переименована"
                                OperationType.FOLDER_DELETE -> "Папка удалена"
                                OperationType.FOLDER_ADD -> "Папка создана"
                                else -> throw IllegalStateException("Incompatible type fo state machine")
                            }
                        )
                    )
                }
            }
        }

        is OperationState.Error -> {
            // The title depends on the failed operation. An HttpException gives the "something
            // went wrong, try later" message. Any other exception, such as a failed connection,
            // gives the "check your internet connection" message. Closing the dialog calls
            // dismissError.
            ErrorAlertDialog(
                when (state.operationType) {
                    OperationType.FOLDER_RENAME -> "Не смогли переименовать папку"
                    OperationType.FOLDER_DELETE -> "Не смогли удалить папку"
                    OperationType.FOLDER_ADD -> "Не смогли создать папку"
                    else -> throw IllegalStateException("Incompatible type fo state machine")
                },
                if (state.exception is HttpException) {
                    "Что-то пошло не так. Пожалуйста, попробуйте позже."
                } else {
                    "Проверьте подключение к интернету."
                },
                vm.operationManager::dismissError,
            )
        }

        is OperationState.Unconfirmed -> {
            ConfirmationDialog(
                "Вы собираетесь безвозвратно удалить папку и всё её содержимое",
                "Удалить",
                vm.operationManager::cancelConfirmation,
                vm.operationManager::confirmOperation,
            )
        }

        else -> {}
    }
    // dialogFlow chooses the name dialog. Both dialogs close through folderDialogState, which also
    // resets the selection to the root.
    when (dialogState) {
        is BookmarkOperation.FolderAdd -> {
            // Starts with an empty name. The parent is taken from the selection at the moment of
            // applying: its id, or an empty string when nothing is selected. The dialog is
            // dismissed right after addFolder is called.
            EnterNameDialog(
                folderDialogState,
                "",
                "Создать папку",
                "Создать",
                iconRes = 2131165484,
                applyResult = {
                    val manager = vm.operationManager
                    manager.addFolder(
                        it,
                        if (selectedNode.value == null) "" else selectedNode.value!!.element.id,
                        OperationType.FOLDER_ADD,
                    )
                    folderDialogState.onDismiss()
                },
                onCancel = {},
            )
        }

        is BookmarkOperation.FolderRename -> {
            // Only opens while a folder is selected. The dialog is prefilled with that folder's
            // name, and the selected id is read again when the new name is applied.
            if (selectedNode.value != null) {
                val folderName = selectedNode.value!!.element.name
                EnterNameDialog(
                    folderDialogState,
                    folderName,
                    "Название папки",
                    "Готово",
                    iconRes = 2131165484,
                    applyResult = { newName ->
                        val manager = vm.operationManager
                        manager.renameFolder(selectedNode.value!!.element.id, newName)
                        folderDialogState.onDismiss()
                    },
                    onCancel = {},
                )
            }
        }

        else -> {}
    }
}

/**
 * True when the node has children. Only such nodes can be expanded and change the expansion map.
 */
private val BookmarksFolderNode.hasSubfolders: Boolean
    get() = this.children.isNotEmpty()

// the root node has an empty id
private val BookmarksFolderNode.isRoot: Boolean
    get() = this.element.id == ""

/**
 * The bookmark folders under the sheet's root, one radio row per folder. The root stays open;
 * another folder opens while expanded holds true for its id. A tap selects the folder and toggles
 * it.
 */
@Composable
private fun BookmarksFoldersTree(
    tree: BookmarksFolderNode?,
    expanded: SnapshotStateMap<String, Boolean>,
    selected: MutableState<BookmarksFolderNode?>,
    onSelect: (BookmarksFolderNode) -> Unit,
    onToggle: (BookmarksFolderNode, Boolean) -> Unit,
) {
    // Fills the sheet. A null tree gives an empty list.
    LazyColumn(Modifier.fillMaxSize()) {
        if (tree != null) {
            // Items are keyed by folder id, so ids must be unique because LazyColumn rejects
            // duplicate keys. The third value passed to the item lambda is not used.
            treeListNodes(
                tree,
                key = { node -> node.element.id },
                isExpanded = { node -> expanded[node.element.id] == true || node.isRoot },
                childNodes = { node -> node.children },
            ) { node, isExpanded, _ ->
                val isSelected = node.element.id == selected.value?.element?.id
                // animateItem animates rows as folders open and close. The root and childless
                // folders show no expand control, and the radio icon reflects whether this row's
                // id matches the selected node's id.
                TreeListItem(
                    modifier = Modifier.fillMaxWidth().animateItem(),
                    name = node.element.name,
                    level = node.level,
                    isExpandable = !node.isRoot && node.hasSubfolders,
                    isExpanded = isExpanded,
                    isSelected = isSelected,
                    onClick = {
                        onSelect(node)
                        if (!node.isRoot) onToggle(node, isExpanded)
                    },
                    icon = painterResource(if (isSelected) R.drawable.ic_radio_selected else R.drawable.ic_radio_not_selected),
                    trailingContent = {},
                )
            }
        }
    }
}
