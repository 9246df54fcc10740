/*
 * Compose UI for choosing a favourites folder: a field that shows the chosen folder, a button that
 * either adds to it or opens the tree, and a bottom sheet that browses the folder tree and adds,
 * renames or deletes folders and groups. The sheet reads the tree and the selected node from
 * FolderTreeListViewModel and writes the chosen folder into AddToFavouritesFolderViewModel, which
 * the field and the button read back. Add and rename requests go through startOperation, which
 * sets folderOpState to pick a dialog. Results arrive through FolderOperationViewModel's state
 * flow into the Op* composables, whose success callbacks update the selection. When the sheet
 * first opens, it selects the folder chosen earlier.
 */
package com.calvera.app.doc.add_to_favorites

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.calvera.app.main.ui.components.DialogState
import com.calvera.app.main.ui.components.OpFolderAddFolder
import com.calvera.app.main.ui.components.OpFolderDelete
import com.calvera.app.main.ui.components.OpFolderRename
import com.calvera.app.main.ui.components.OpFolderAddGroup
import com.calvera.app.main.ui.components.LazyModalBottomSheet
import com.calvera.app.main.ui.components.PrimaryPositiveButton
import com.calvera.app.main.ui.components.CombinedSnackbarHost
import com.calvera.app.main.ui.components.TreeListItem
import com.calvera.app.main.ui.components.treeListNodes
import com.calvera.app.main.ui.layouts.Scaffold
import com.calvera.app.main.ui.screens.fav.docs.sync.folders.FolderOperation as FolderOpState
import com.calvera.app.main.ui.screens.fav.docs.sync.folders.OperationType
import com.calvera.app.main.ui.screens.fav.docs.sync.folders.components.FolderOperation as FolderOperationDialog
import com.calvera.app.main.ui.screens.fav.docs.sync.folders.components.FolderOperationViewModel
import com.calvera.app.main.ui.tools.clickableIf
import com.calvera.app.main.ui.tools.runBoth
import com.calvera.app.R
import com.calvera.onlinex.model.FoldersNode
import app.ui.theme.AccentColor
import app.ui.theme.BackgroundColor
import app.ui.theme.HintColor
import app.ui.theme.SurfaceColor
import app.ui.theme.TextColor
import app.ui.theme.regularTextStyle

/**
 * The default viewModel() call returns the instance stored in the nearest ViewModelStoreOwner, so
 * composables in the same owner share one AddToFavouritesFolderViewModel and see the same chosen
 * folder.
 */
@Composable
fun AddToFoldersButtons(
    onAddClick: (folderId: String) -> Unit,
    openTreeList: () -> Unit,
    model: AddToFavouritesFolderViewModel = viewModel()
) {
    // Collected as Compose state, so a new folder value recomposes the button and rebuilds its
    // onClick lambda with the current id.
    val folderState by model.folders.collectAsState()

    PrimaryPositiveButton(
        modifier = Modifier.fillMaxWidth(),
        // Without a chosen folder the button opens the folder tree instead
        onClick = if (folderState != null) {
            { onAddClick(folderState!!.id) }
        } else {
            openTreeList
        },
        content = { Text(text = stringResource(R.string.add_to_folder)) },
    )
}

/**
 * Shows the chosen folder's title in a rounded field with a chevron; openTreeList is the action
 * wired to that field.
 */
@Composable
fun AddToFoldersParams(
    openTreeList: () -> Unit,
    model: AddToFavouritesFolderViewModel = viewModel()
) {
    val folderState by model.folders.collectAsState()
    Column(modifier = Modifier.padding(horizontal = 16.dp)) {
        Text(
            text = stringResource(R.string.folder_label),
            modifier = Modifier.padding(start = 0.dp, top = 12.dp, end = 0.dp, bottom = 8.dp),
            style = MaterialTheme.typography.bodyMedium,
        )
        // Background and border each take the same 8 dp rounded shape, and the padding comes last
        // so it insets only the text and chevron inside the drawn box.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(BackgroundColor, RoundedCornerShape(8.dp))
                .clickableIf(false, openTreeList)
                .border(1.dp, Color.Black.copy(alpha = 0.08f), RoundedCornerShape(8.dp))
                .clip(RoundedCornerShape(8.dp))
                .padding(horizontal = 16.dp, vertical = 12.dp)
        ) {
            // A null folder and a null title both fall back to the fixed placeholder in HintColor;
            // any title, even an empty one, is drawn in TextColor.
            Text(
                text = (folderState?.title ?: "Папка не выбрана"),
                modifier = Modifier.weight(1f),
                color = when (folderState?.title) {
                    null -> HintColor
                    else -> TextColor
                },
                style = regularTextStyle(),
            )
            Image(
                painter = painterResource(id = R.drawable.ic_chevron),
                contentDescription = "Открыть дерево папок",
            )
        }
    }
}

/**
 * The key is passed to every keyed viewModel call here, so the operation view model and the
 * dialogs' view model are looked up under the same key.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FolderTreeListSheet(
    dropSheet: () -> Unit,
    viewModel: FolderTreeListViewModel = viewModel(),
    viewModelChoose: AddToFavouritesFolderViewModel = viewModel(),
    key: String? = null,
) {
    val folderOperationViewModel: FolderOperationViewModel = viewModel(key = key)
    val tree by viewModel.folderTree.collectAsState()
    // A node missing from this map counts as expanded (see isExpanded below), so the tree opens
    // fully and the first toggle of a node stores false.
    val expanded = remember { mutableStateMapOf<FoldersNode?, Boolean>() }
    // Result state of folder operations, handed with snackState to the Op* composables below.
    val folderOp by folderOperationViewModel.getOperationStateFlow().collectAsState()
    val snackState = remember { SnackbarHostState() }
    val selectedNode by viewModel.selectedNode.collectAsState()
    val folderOpState by viewModel.folderOpState.collectAsState()
    // Wraps dropSheet in a DialogState that is handed to the sheet as its dismiss action.
    val emptyAction = remember { DialogState(dropSheet) }
    // This DialogState is passed to every operation dialog below and dismissed after each
    // add-folder, rename and add-group result; its own action starts a FOLDER_DELETE operation.
    val invokeDeleteFolder = remember {
        DialogState({
            viewModel.startOperation(OperationType.FOLDER_DELETE)
        })
    }
    // Only the id is handed over; selectedNode is then read back from the view model's flow.
    val onNodeClick: (FoldersNode) -> Unit = { foldersNode ->
        viewModel.changeSelectedNode(foldersNode.id)
    }
    val onExpandClick: (FoldersNode, Boolean) -> Unit = remember {
        { foldersNode, isExpanded ->
            // The root node can't be collapsed
            if (foldersNode.type != FoldersNode.Type.ROOT) {
                // Example: an unrecorded group is read as expanded, so its first toggle stores
                // false and the next one stores true.
                expanded[foldersNode] = !isExpanded
            }
        }
    }

    LazyModalBottomSheet(
        Modifier.background(BackgroundColor),
        emptyAction,
        true,
        false,
        title = {
            TopAppBar(
                title = { Text(text = stringResource(R.string.folders)) },
                navigationIcon = {
                    Image(
                        painter = painterResource(R.drawable.ic_close),
                        contentDescription = "Закрыть",
                        modifier = Modifier
                            .padding(horizontal = 16.dp, vertical = 20.dp)
                            .clickableIf(false, dropSheet),
                    )
                },
                actions = {
                    TextButton(
                        onClick = if (selectedNode?.type != FoldersNode.Type.FOLDER) {
                            {}
                        } else {
                            // Only a folder can be chosen; choosing it also closes the sheet
                            { viewModelChoose.setSelectedFolderId(selectedNode?.id!!) }.runBoth(
                                { dropSheet() },
                            )
                        }
                    ) {
                        // The label turns AccentColor only for a selected FOLDER, which is also
                        // the only case where the click does anything; otherwise the button stays
                        // enabled but its click is empty.
                        Text(
                            text = stringResource(R.string.folder_tree_select),
                            color = if (selectedNode != null && selectedNode!!.type == FoldersNode.Type.FOLDER) {
                                AccentColor
                            } else {
                                HintColor
                            },
                            style = MaterialTheme.typography.bodyMedium,
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    scrolledContainerColor = BackgroundColor,
                    containerColor = SurfaceColor,
                ),
            )
        },
        header = {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SurfaceColor),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Adding a folder takes any selection other than a FOLDER, or none, as parent;
                // with nothing selected, parentId is null. The 0.2 alpha mirrors the disabled
                // state.
                IconButton(
                    onClick = {
                        if (selectedNode?.type != FoldersNode.Type.FOLDER) {
                            viewModel.startOperation(OperationType.FOLDER_ADD, parentId = selectedNode?.id)
                        }
                    },
                    modifier = Modifier
                        .weight(1f)
                        .alpha(if (selectedNode?.type == FoldersNode.Type.FOLDER) 0.2f else 1f),
                    enabled = selectedNode?.type != FoldersNode.Type.FOLDER,
                ) {
                    Icon(painter = painterResource(R.drawable.ic_add_folder), contentDescription = null)
                }
                // Groups can't be nested deeper than level 9
                IconButton(
                    onClick = {
                        if (selectedNode?.type != FoldersNode.Type.FOLDER) {
                            // With nothing selected, selectedNode?.level is null, which is not 9,
                            // so this button is enabled and the group is started with a null
                            // parentId.
                            viewModel.startOperation(OperationType.GROUP_ADD, parentId = selectedNode?.id)
                        }
                    },
                    modifier = Modifier
                        .weight(1f)
                        .alpha(
                            if (selectedNode?.type != FoldersNode.Type.FOLDER && selectedNode?.level != 9) 1f else 0.2f
                        ),
                    enabled = selectedNode?.type != FoldersNode.Type.FOLDER && selectedNode?.level != 9,
                ) {
                    Icon(painter = painterResource(R.drawable.ic_add_group), contentDescription = null)
                }
                // Rename needs a selected node that is not the root; its id and current title are
                // passed on so the dialog can show them through folderOpState.
                IconButton(
                    onClick = {
                        if (selectedNode?.type != FoldersNode.Type.ROOT) {
                            viewModel.startOperation(
                                OperationType.FOLDER_RENAME,
                                selectedNode?.id,
                                selectedNode?.title,
                            )
                        }
                    },
                    modifier = Modifier
                        .weight(1f)
                        .alpha(
                            if (selectedNode?.type != FoldersNode.Type.ROOT && selectedNode != null) 1f else 0.2f
                        ),
                    enabled = selectedNode?.type != FoldersNode.Type.ROOT && selectedNode != null,
                ) {
                    Icon(painter = painterResource(R.drawable.ic_rename), contentDescription = null)
                }
                IconButton(
                    onClick = {
                        if (selectedNode?.type != FoldersNode.Type.ROOT) {
                            // Delete skips startOperation and the dialog and calls the operation
                            // view model directly; the button is enabled only when selectedNode is
                            // non-null and not the root.
                            folderOperationViewModel.delete(listOf(selectedNode?.id!!))
                        }
                    },
                    modifier = Modifier
                        .weight(1f)
                        .alpha(
                            if (selectedNode?.type != FoldersNode.Type.ROOT && selectedNode != null) 1f else 0.2f
                        ),
                    enabled = selectedNode?.type != FoldersNode.Type.ROOT && selectedNode != null,
                ) {
                    Icon(painter = painterResource(R.drawable.ic_delete), contentDescription = null)
                }
            }
        },
    ) {
        Scaffold(
            snackbarHost = { CombinedSnackbarHost(hostState = snackState) },
            containerColor = BackgroundColor,
        ) { paddingValues ->
            LazyColumn(
                modifier = Modifier
                    .background(BackgroundColor)
                    .padding(paddingValues),
            ) {
                // Walks the tree from the root: nodes are keyed by id, a null child list ends a
                // branch, and a node absent from expanded is drawn open.
                treeListNodes(
                    tree?.root,
                    key = { it?.id },
                    isExpanded = { expanded[it] != false },
                    childNodes = { it?.foldersInGroupList?.toList() ?: emptyList() },
                ) { node, isExpanded, parentStack ->
                    if (node != null) {
                        // isExpandable excludes the root, matching onExpandClick; since the root
                        // is never written to expanded, it is always drawn open.
                        TreeListItem(
                            modifier = Modifier
                                .fillMaxWidth()
                                .animateItem(),
                            name = node.title,
                            level = node.level,
                            isExpandable = !node.foldersInGroupList.isNullOrEmpty() &&
                                node.type != FoldersNode.Type.ROOT,
                            isExpanded = isExpanded,
                            isSelected = node.id == selectedNode?.id,
                            icon = when {
                                // Branch order matters: a selected folder is checked first, then
                                // groups by expansion state. The root matches no typed branch and
                                // falls through to the last one; for example, an expanded ROOT
                                // skips the GROUP branch and gets ic_group.
                                node.id == selectedNode?.id && node.type == FoldersNode.Type.FOLDER ->
                                    painterResource(R.drawable.ic_folder_selected)
                                isExpanded && node.type == FoldersNode.Type.GROUP ->
                                    painterResource(R.drawable.ic_group_expanded)
                                node.id != selectedNode?.id && node.type == FoldersNode.Type.FOLDER ->
                                    painterResource(R.drawable.ic_folder)
                                !isExpanded && node.type == FoldersNode.Type.GROUP ->
                                    painterResource(R.drawable.ic_group)
                                else -> painterResource(R.drawable.ic_group)
                            },
                            onClick = {
                                if (!node.foldersInGroupList.isNullOrEmpty()) {
                                    // A node with children is both selected and toggled; for the
                                    // root, onExpandClick ignores the toggle, so only the
                                    // selection changes.
                                    onNodeClick(node)
                                    onExpandClick(node, isExpanded)
                                } else {
                                    onNodeClick(node)
                                }
                            },
                            maxLines = 2,
                            trailingContent = {},
                        )
                    }
                }
            }
        }
    }

    // For a new folder, the destructured first component is used as its id and becomes the
    // selection, so the tree highlights the result.
    OpFolderAddFolder(folderOp, snackState, invokeDeleteFolder::dismiss) { (folderId) ->
        invokeDeleteFolder.dismiss()
        viewModel.changeSelectedNode(folderId)
    }
    OpFolderRename(folderOp, snackState, invokeDeleteFolder::dismiss) {
        invokeDeleteFolder.dismiss()
        // After a rename, the current selection's id is handed to changeSelectedNode again.
        viewModel.changeSelectedNode(selectedNode?.id)
    }
    OpFolderAddGroup(folderOp, snackState, invokeDeleteFolder::dismiss) {
        invokeDeleteFolder.dismiss()
    }
    // The value passed to onSuccess after a delete goes straight to changeSelectedNode as the new
    // selection.
    OpFolderDelete(
        operationState = folderOp,
        snackbarHostState = snackState,
        onSuccess = viewModel::changeSelectedNode,
    )

    // folderOpState, set through startOperation, picks which dialog to show. The explicit casts
    // are needed because a delegated property cannot be smart-cast, and any other state shows no
    // dialog.
    when (folderOpState) {
        is FolderOpState.FolderAdd -> {
            // Uses the same key as folderOperationViewModel, so a view model of that type resolves
            // to the same stored instance whose state feeds folderOp.
            FolderOperationDialog(
                invokeDeleteFolder,
                null,
                folderId = selectedNode?.id,
                type = (folderOpState as FolderOpState.FolderAdd).operationType,
                model = viewModel(key = key),
            )
        }

        is FolderOpState.FolderRename -> {
            // The rename state carries the id and current name into the dialog, while folderId is
            // still the live selection.
            FolderOperationDialog(
                invokeDeleteFolder,
                (folderOpState as FolderOpState.FolderRename).id,
                folderId = selectedNode?.id,
                name = (folderOpState as FolderOpState.FolderRename).name,
                type = (folderOpState as FolderOpState.FolderRename).operationType,
                model = viewModel(key = key),
            )
        }

        is FolderOpState.GroupAdd -> {
            FolderOperationDialog(
                invokeDeleteFolder,
                null,
                folderId = selectedNode?.id,
                type = (folderOpState as FolderOpState.GroupAdd).operationType,
                model = viewModel(key = key),
            )
        }

        else -> {}
    }

    // Open the tree on the folder already chosen for adding
    LaunchedEffect(Unit) {
        // LaunchedEffect(Unit) runs once, when the sheet enters composition, and reads the chosen
        // id's value at that moment; a null id is passed through unchanged.
        viewModel.changeSelectedNode(viewModelChoose.selectedFolderId.value)
    }
}
