/*
 * Shows one folder of the synced bookmarks: its subfolders first, then each document followed by
 * its bookmarks, in a read mode and an edit mode. BookmarksSyncScreen collects the view model's
 * flows into State objects and passes them down to the app bar, the body and the list, so children
 * read current values on recomposition. Taps, toggles and long presses go back to the view model.
 * Rename and edit requests open dialogs through the operation manager's dialog flow, and deletes
 * go to the manager directly. Its state flow then drives confirmation, progress, error and the
 * success snackbar. All rows share one drag state, and every underlay button resets it after
 * running its action.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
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
import app.search.BookmarkSyncItem
import app.search.DocSyncItem
import app.search.FolderSyncItem
import app.search.IdentifiedItem
import app.ui.theme.MediumGray
import app.ui.theme.black
import com.calvera.app.R
import com.calvera.app.main.ui.components.BottomTabBar
import com.calvera.app.main.ui.components.Check
import com.calvera.app.main.ui.components.ConfirmationDialog
import com.calvera.app.main.ui.components.DialogState
import com.calvera.app.main.ui.components.DocListItem
import com.calvera.app.main.ui.components.DraggableContainer
import com.calvera.app.main.ui.components.DraggableUnderlayButtons
import com.calvera.app.main.ui.components.DropdownMenuItemTextWithIconAfter
import com.calvera.app.main.ui.components.EmptyListStub
import com.calvera.app.main.ui.components.ErrorAlertDialog
import com.calvera.app.main.ui.components.MediumTopAppBar
import com.calvera.app.main.ui.components.ModalProgress
import com.calvera.app.main.ui.components.NullableStatePair
import com.calvera.app.main.ui.components.Tab
import com.calvera.app.main.ui.components.WhiteDropdownMenu
import com.calvera.app.main.ui.components.YellowToastVisuals
import com.calvera.app.main.ui.components.contentWidthOne
import com.calvera.app.main.ui.components.rememberDraggableListState
import com.calvera.app.main.ui.components.underlayWidthOne
import com.calvera.app.main.ui.layouts.Scaffold
import com.calvera.app.main.ui.navigation.LocalNavigation
import com.calvera.app.main.ui.navigation.Navigation
import com.calvera.app.main.ui.screens.fav.docs.sync.KeepSynchronized
import com.calvera.app.main.ui.screens.fav.docs.sync.Section
import com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components.BookmarkOperation
import com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components.BookmarksOperationManager
import com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components.EnterNameDialog
import com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components.OperationState
import com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components.OperationType
import com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components.UpdateBookmarkSheet
import com.calvera.app.main.ui.tools.formatObjectCount
import com.calvera.app.main.ui.tools.runBoth
import com.calvera.onlinex.usecase.BookmarksFolderNode

// The bookmarks and documents screen (route bookmarksSync, argument parent_id).
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun BookmarksSyncScreen(
    isExpanded: Boolean,
    model: BookmarksSyncScreenViewModel = hiltViewModel(),
) {
    // Keeps the bookmarks in sync while the screen is resumed.
    KeepSynchronized(section = Section.BOOKMARKS)
    // The nested scroll connection from this behavior is attached to the Scaffold, so scrolling
    // the list collapses the medium app bar until it reaches its smallest height.
    val scrollBehavior = TopAppBarDefaults.exitUntilCollapsedScrollBehavior()
    // Remembered so that the same host outlives recompositions; BookmarkOperationState uses it to
    // show the success toast.
    val snackbarHostState = remember { SnackbarHostState() }
    // The same state object goes to the pullToRefresh modifier and to the Indicator in the body,
    // so the gesture and the drawn spinner stay in step.
    val pullState = rememberPullToRefreshState()
    // The State objects themselves, not their values, are passed to the children, so only the
    // composables that read a value recompose when it changes.
    val content = model.contentState.collectAsState()
    val modeState = model.modeFlow.collectAsState()
    val selectedItems = model.selectedItemsFlow.collectAsState()
    val menuExpanded = model.editToggle.collectAsState()
    // The sync-running flag drives both the pull gesture's refreshing argument and the indicator.
    // A pull calls enqueueSync, and the spinner stays until this flow reports that the sync has
    // ended.
    val refreshing = model.syncRunningFlow.collectAsState()

    Scaffold(
        modifier = Modifier.nestedScroll(scrollBehavior.nestedScrollConnection),
        topBar = {
            MediumTopAppBar(
                scrollBehavior = scrollBehavior,
                title = if (modeState.value.mode == Mode.EDIT) {
                    // In edit mode the title is the number of checked entries; for example, two
                    // folders and one bookmark checked give "3".
                    selectedItems.value.size.toString()
                } else {
                    // In read mode the title is the folder's name. A null folder, a null name or
                    // an empty name all fall back to the generic section title.
                    content.value?.element?.name?.takeIf { it.isNotEmpty() } ?: "Закладки и документы"
                },
                navigationIcon = { BookmarksSyncAppBar(model, modeState).invoke() },
                actions = {
                    BookmarksSyncScreenContent(selectedItems, model, content, modeState, menuExpanded).invoke(this)
                },
            )
        },
        bottomBar = {
            if (!isExpanded) {
                // The bottom tab bar is drawn only when isExpanded is false.
                BottomTabBar(Tab.Fav)
            }
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .pullToRefresh(refreshing.value, pullState, onRefresh = model::enqueueSync),
        ) {
            // The body receives the same State objects as the app bar, so a toggle in the list and
            // the count in the title come from one source.
            BookmarksSyncScreenBody(padding, model, isExpanded, pullState, content, modeState, selectedItems, refreshing)
        }
    }

    // Both are placed outside the Scaffold and run on every composition. Each draws nothing when
    // the manager reports no dialog (Nothing) or an unhandled state.
    BookmarkOperationDialogs(model.operationManager)
    BookmarkOperationState(model, snackbarHostState)
}

/**
 * The folder's tree, or a hint when it is empty, with the pull-to-refresh indicator on top.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun BookmarksSyncScreenBody(
    contentPadding: PaddingValues,
    viewModel: BookmarksSyncScreenViewModel,
    isExpanded: Boolean,
    refreshState: PullToRefreshState,
    bookmarksState: State<BookmarksFolderNode?>,
    modeState: State<ModeState>,
    checkedItemsState: State<Map<String, Type>>,
    isRefreshingState: State<Boolean>,
) {
    // The Scaffold padding goes on the outer Box, so both the list and the indicator start below
    // the app bar and above the bottom bar.
    Box(modifier = Modifier.fillMaxSize().padding(contentPadding)) {
        // The value is read once, so the emptiness check and the list below use the same snapshot.
        val bookmarks = bookmarksState.value
        // A null root and a root with no folders and no documents both show the hint.
        if (bookmarks != null && (bookmarks.children.isNotEmpty() || bookmarks.docs.isNotEmpty())) {
            // The lambdas below only open dialogs through the manager for rename and update.
            // Deletes are handed straight to the manager's delete methods, which take the parent
            // folder id and the item id.
            val manager = viewModel.operationManager
            // The list is shown only when the folder has at least one subfolder or document. A
            // folder that holds nothing shows the hint instead.
            BookmarksList(
                modifier = Modifier.fillMaxSize(),
                bookmarks = bookmarks,
                checkedItems = checkedItemsState.value,
                isExpanded = isExpanded,
                mode = modeState.value.mode,
                openEditMode = viewModel::selectItem,
                changeCheckedFolder = viewModel::toggleFolder,
                changeCheckedBookmark = viewModel::toggleBookmark,
                changeCheckedDocument = viewModel::toggleDocument,
                onRenameFolder = { id, name ->
                    manager.updateDialog(OperationType.FOLDER_RENAME, id = id, name = name)
                },
                onUpdateBookmark = { id, name, comment, isLasted ->
                    manager.updateDialog(OperationType.BOOKMARK_UPDATE, id = id, name = name, comment = comment, lasted = isLasted)
                },
                deleteFolder = manager::deleteFolder,
                deleteDocument = manager::deleteDocument,
                deleteBookmarkRoot = manager::deleteBookmarkSilently,
            )
        } else {
            Box(modifier = Modifier.padding(top = 12.dp)) {
                EmptyListStub(
                    "Закладки позволяют быстро возвращаться к документам или их фрагментам, а также оставлять комментарии к ним.",
                    "Для создания закладки нажмите на звездочку (☆) во время чтения документа или выберите в меню документа пункт «Добавить в Избранное…».",
                )
            }
        }
        // The indicator is declared after the list inside the same Box, so it is drawn on top of
        // it, centred at the top edge.
        PullToRefreshDefaults.Indicator(
            state = refreshState,
            isRefreshing = isRefreshingState.value,
            modifier = Modifier.align(Alignment.TopCenter),
        )
    }
}

/**
 * The subfolders, then each document followed by its bookmarks. In read mode a tap opens the
 * folder, document or bookmark and a swipe reveals rename/edit and delete; in edit mode a tap
 * toggles the item. A long press starts edit mode with the item.
 */
@Composable
internal fun BookmarksList(
    modifier: Modifier,
    bookmarks: BookmarksFolderNode,
    checkedItems: Map<String, Type>,
    isExpanded: Boolean,
    mode: Mode,
    openEditMode: (String?, IdentifiedItem?) -> Unit,
    changeCheckedFolder: (FolderSyncItem) -> Unit,
    changeCheckedBookmark: (BookmarkSyncItem, String) -> Unit,
    changeCheckedDocument: (DocSyncItem) -> Unit,
    onRenameFolder: (String, String) -> Unit,
    onUpdateBookmark: (String, String, String, Boolean) -> Unit,
    deleteFolder: (String, String) -> Unit,
    deleteDocument: (String, String) -> Unit,
    deleteBookmarkRoot: (String, String) -> Unit,
) {
    // The navigation instance is used to push a subfolder's screen and to follow a document's
    // action.
    val navigation = LocalNavigation.current
    // One drag state is shared by every folder, document and bookmark row, so all swipe-to-reveal
    // rows in this list work through the same object.
    val selection = rememberDraggableListState()
    // Every delete from this list passes the id of the folder being shown as its first argument.
    val parentId = bookmarks.element.id
    LazyColumn(modifier = modifier.testTag("bookmarks_sync_list")) {
        // Folders are keyed by their id, and animateItem relies on these stable keys to animate
        // moves and removals.
        items(bookmarks.children, key = { it.element.id }) { child ->
            val folder = child.element
            FolderItem(
                modifier = Modifier.animateItem(),
                node = child,
                mode = mode,
                checked = folder.id in checkedItems,
                selection = selection,
                onClick = if (mode == Mode.EDIT) {
                    { changeCheckedFolder(folder) }
                } else {
                    { navigation.pushBookmarksSync(folder.id) }
                },
                onLongClick = { openEditMode(null, folder) },
                onRename = { onRenameFolder(folder.id, folder.name) },
                onDelete = { deleteFolder(parentId, folder.id) },
            )
        }
        // This loop runs while building the LazyColumn, so each document adds one document item
        // and then one item per bookmark. For a document with three bookmarks, that adds four
        // entries.
        for (doc in bookmarks.docs) {
            // Documents are keyed by their bare id, while bookmark keys are prefixed with the
            // document id; a folder and a document sharing an id would collide.
            item(key = doc.id) {
                DocItem(
                    modifier = Modifier.animateItem(),
                    doc = doc,
                    mode = mode,
                    checked = doc.id in checkedItems,
                    isExpanded = isExpanded,
                    selection = selection,
                    onClick = if (mode == Mode.EDIT) {
                        { changeCheckedDocument(doc) }
                    } else {
                        { doc.action?.let { navigation.navByAction(it) } }
                    },
                    onLongClick = { openEditMode(null, doc) },
                    onDelete = { deleteDocument(parentId, doc.id) },
                )
            }
            // The row builder is created once per document outside items(), then called for each
            // index with the item scope.
            val rows = BookmarksListItemContent(
                doc.bookmarks,
                mode,
                selection,
                onUpdateBookmark,
                deleteBookmarkRoot,
                bookmarks,
                navigation,
                changeCheckedBookmark,
                doc,
                openEditMode,
                checkedItems,
            )
            // Keys join the document id and the bookmark id, so document "d1" with bookmark "b7"
            // gives "d1_b7", and a bookmark id that appears under two documents still gets two
            // distinct keys.
            items(doc.bookmarks.size, key = { doc.id + "_" + doc.bookmarks[it].id }) { index ->
                rows(this, index)
            }
        }
    }
}

/**
 * Builds a folder row with rename and delete in its underlay. The row shows a check in edit mode
 * and a folder icon otherwise, followed by the folder's name and the formatted count of its
 * descendants.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun FolderItem(
    modifier: Modifier,
    node: BookmarksFolderNode,
    mode: Mode,
    checked: Boolean,
    selection: NullableStatePair,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onRename: () -> Unit,
    onDelete: () -> Unit,
) {
    // Swiping is enabled only in read mode, because isSelectionMode is true only for Mode.READ.
    BookmarksSwipeToRevealBox(
        modifier = modifier,
        selection = selection,
        isSelectionMode = mode == Mode.READ,
        enabled = true,
        onRenameAction = onRename,
        onAction = onDelete,
        swipeToRevealItem = node.element.id,
    ) {
        // combinedClickable comes before padding, so the padded area also reacts to taps and long
        // presses.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .combinedClickable(onClick = onClick, onLongClick = onLongClick)
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .testTag("bookmarks_folder_" + node.element.id),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // In edit mode the icon gives way to a check whose accessibility text follows the
            // checked flag.
            if (mode == Mode.EDIT) {
                Check(checked = checked, text = if (checked) "Папка выбрана" else "Папка не выбрана")
            } else {
                Image(painterResource(R.drawable.ic_folder), "Папка")
            }
            Spacer(Modifier.width(12.dp))
            // weight(1f) gives the texts all width left after the icon and the spacer.
            Column(modifier = Modifier.weight(1f)) {
                Text(node.element.name, color = black, style = MaterialTheme.typography.bodyLarge)
                // countDescendants gives the number, and formatObjectCount turns it into the
                // caption under the name.
                Text(
                    formatObjectCount(node.countDescendants()),
                    color = MediumGray,
                    style = MaterialTheme.typography.labelMedium,
                )
            }
        }
    }
}

/**
 * Builds a document row. Its underlay holds only delete, because no rename action is passed. The
 * leading and headline slots come from DocStatusContent and DocListItemContent.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun DocItem(
    modifier: Modifier,
    doc: DocSyncItem,
    mode: Mode,
    checked: Boolean,
    isExpanded: Boolean,
    selection: NullableStatePair,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onDelete: () -> Unit,
) {
    // onRenameAction is null, so the rename width is zero and the swipe reveals only the delete
    // button.
    BookmarksSwipeToRevealBox(
        modifier = modifier,
        selection = selection,
        isSelectionMode = mode == Mode.READ,
        enabled = true,
        onRenameAction = null,
        onAction = onDelete,
        swipeToRevealItem = doc.id,
    ) {
        // selected follows isExpanded rather than the checked flag, while checked goes to
        // DocStatusContent.
        DocListItem(
            modifier = Modifier
                .fillMaxWidth()
                .combinedClickable(onClick = onClick, onLongClick = onLongClick)
                .testTag("bookmarks_doc_" + doc.id),
            selected = isExpanded,
            leadingContent = { DocStatusContent(mode, doc, checked).invoke() },
            headlineContent = { DocListItemContent(doc).invoke() },
        )
    }
}

/** One bookmark under its document: icon or check, then its name and comment. */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun BookmarkItem(
    item: BookmarkSyncItem,
    openAction: () -> Unit,
    onCheckedChange: () -> Unit,
    onItemOpen: () -> Unit,
    mode: Mode,
    checked: Boolean,
) {
    // A tap toggles the bookmark in edit mode and opens it in read mode; a long press always calls
    // onItemOpen. The 24 dp start padding sets bookmarks in under their document.
    DocListItem(
        modifier = Modifier
            .fillMaxWidth()
            .combinedClickable(
                onClick = if (mode == Mode.EDIT) onCheckedChange else openAction,
                onLongClick = onItemOpen,
            )
            .padding(start = 24.dp)
            .testTag("bookmarks_bookmark_" + item.id),
        selected = false,
        leadingContent = {
            if (mode == Mode.EDIT) {
                // In edit mode the icon gives way to a check whose text says whether the bookmark
                // is selected.
                Check(checked = checked, text = if (checked) "Закладка выбрана" else "Закладка не выбрана")
            } else {
                Image(painterResource(R.drawable.ic_bookmark), "Закладка")
            }
        },
        headlineContent = {
            Column {
                Text(item.name, color = black, style = MaterialTheme.typography.bodyLarge)
                // The comment line is omitted when the comment is empty, so such bookmarks show
                // one line.
                if (item.comment.isNotEmpty()) {
                    Text(item.comment, color = MediumGray, style = MaterialTheme.typography.labelMedium)
                }
            }
        },
    )
}

/** Key of a bookmark row in the list's swipe state. */
internal data class BookmarkSwipeAction(val item: BookmarkSyncItem)

/**
 * A row that swipes to reveal its edit (when [onRenameAction] is given) and delete buttons;
 * swiping is off in edit mode ([isSelectionMode] false).
 */
@Composable
internal fun BookmarksSwipeToRevealBox(
    modifier: Modifier,
    selection: NullableStatePair,
    isSelectionMode: Boolean,
    enabled: Boolean,
    onRenameAction: (() -> Unit)?,
    onAction: () -> Unit,
    swipeToRevealItem: Any,
    content: @Composable BoxScope.() -> Unit,
) {
    /**
     * With a rename action, the reveal width is underlayWidthOne + contentWidthOne. Without one,
     * it is contentWidthOne alone. In edit mode, or when enabled is false, the width is 0, so
     * nothing can be revealed.
     */
    val renameWidth = if (onRenameAction != null) underlayWidthOne else 0.dp
    /**
     * Both underlay callbacks are chained with selection.reset through runBoth. When there is no
     * rename action, the first button's callback does nothing before the reset.
     */
    DraggableContainer(
        modifier = modifier,
        draggableListState = selection,
        width = if (isSelectionMode && enabled) renameWidth + contentWidthOne else 0.dp,
        back = {
            // The first underlay button edits, the delete one deletes.
            DraggableUnderlayButtons(
                contentWidth = contentWidthOne,
                underlayWidthOne = renameWidth,
                openGroup = { onRenameAction?.invoke() }.runBoth(selection::reset),
                deleteTaskGroup = onAction.runBoth(selection::reset),
            )
        },
        front = content,
        key = swipeToRevealItem,
    )
}

/**
 * The bookmark row inside its swipe box. A tap opens the bookmark (toggles it in edit mode), a long
 * press starts edit mode with it.
 */
internal class SwipeRevealContent(
    private val item: BookmarkSyncItem,
    private val navigation: Navigation,
    private val onSelect: (BookmarkSyncItem, String) -> Unit,
    private val document: DocSyncItem,
    private val onOpen: (String, BookmarkSyncItem) -> Unit,
    private val mode: Mode,
    private val map: Map<*, *>,
) : @Composable (BoxScope) -> Unit {
    /**
     * The three callback objects are remembered with their inputs as keys, so the same instances
     * are reused across recompositions until an input changes.
     */
    @Composable
    override fun invoke(p1: BoxScope) {
        val openAction = remember(item, navigation) { NavigateAction(item, navigation) }
        // Toggling a bookmark passes the bookmark together with its document.
        val onCheckedChange = remember(onSelect, item, document) { SelectCallback(onSelect, item, document) }
        val onItemOpen = remember(onOpen, item) { OpenCallback(onOpen, item) }
        // Checked is key presence in the selection map.
        BookmarkItem(item, openAction, onCheckedChange, onItemOpen, mode, map.containsKey(item.id))
    }
}

/** Edit mode actions: rename the one checked folder, edit the one checked bookmark, delete all. */
@Composable
internal fun showActionsTopAppBarEdit(
    checkedItems: Map<String, Any>,
    onRenameClick: () -> Unit,
    onUpdateClick: () -> Unit,
    onDelete: () -> Unit,
) {
    // singleOrNull is null when nothing or more than one entry is checked. One checked folder
    // shows rename, one checked bookmark shows edit. A folder and a bookmark together, or a single
    // document, show only delete.
    val single = checkedItems.values.singleOrNull()
    if (single == Type.FOLDER) {
        IconButton(onClick = onRenameClick) {
            Icon(painterResource(R.drawable.outline_edit_24), "Переименовать папку", tint = Color.Unspecified)
        }
    }
    if (single == Type.BOOKMARK) {
        IconButton(onClick = onUpdateClick) {
            Icon(painterResource(R.drawable.outline_edit_24), "Редактировать закладку", tint = Color.Unspecified)
        }
    }
    // Delete is disabled with nothing checked, and its icon then fades to 20 % alpha to match.
    IconButton(onClick = onDelete, enabled = checkedItems.isNotEmpty()) {
        Icon(
            painterResource(R.drawable.ic_trash),
            "Удалить объекты",
            modifier = Modifier.alpha(if (checkedItems.isNotEmpty()) 1f else 0.2f),
            tint = Color.Unspecified,
        )
    }
}

/**
 * Read mode menu ([expanded] is its state, [onToggle] flips it): create a folder here, select all
 * (only when there is something to select).
 */
@Composable
internal fun showActionsTopAppBarMenu(
    expanded: Boolean,
    canSelect: Boolean,
    onToggle: () -> Unit,
    onAddFolder: () -> Unit,
    onSelectAll: () -> Unit,
) {
    // The Box anchors the dropdown to the menu button.
    Box {
        IconButton(onClick = onToggle) {
            Icon(painterResource(R.drawable.more_vertical), "Открыть меню закладок", tint = Color.Unspecified)
        }
        // Dismissing the menu calls the same toggle, which flips expanded back off.
        WhiteDropdownMenu(expanded = expanded, onDismissRequest = onToggle) {
            DropdownMenuItem(
                text = { DropdownMenuItemTextWithIconAfter("Создать папку", painterResource(R.drawable.ic_folder_add)) },
                onClick = onAddFolder,
            )
            // runBoth chains onToggle with onSelectAll, so choosing "select" also passes through
            // the toggle that opens and closes the menu. The item is disabled when canSelect is
            // false.
            DropdownMenuItem(
                text = { DropdownMenuItemTextWithIconAfter("Выбрать", painterResource(R.drawable.ic_check), enabled = canSelect) },
                onClick = onToggle.runBoth(onSelectAll),
                enabled = canSelect,
            )
        }
    }
}

/** The name and bookmark sheets that the operation manager's dialog state asks for. */
@Composable
private fun BookmarkOperationDialogs(manager: BookmarksOperationManager) {
    // The delegate reads the current dialog request on each recomposition.
    val dialog by manager.dialogFlow.collectAsState()
    // Each dialog remembers its DialogState per operation instance, so a new request gets a new
    // state. Applying or saving calls the manager, then clearDialog. A FolderAdd without a parent
    // id passes an empty string as the parent.
    when (val op = dialog) {
        is BookmarkOperation.FolderAdd -> EnterNameDialog(
            dialogState = remember(op) { DialogState(onDismiss = manager::clearDialog) },
            startText = "Новая папка",
            title = "Новая папка",
            applyButtonText = "Создать",
            alwaysEnabled = false,
            iconRes = R.drawable.ic_folder_add,
            applyResult = { name ->
                manager.addFolder(name, op.parentId ?: "", OperationType.FOLDER_ADD)
                manager.clearDialog()
            },
            onCancel = manager::clearDialog,
        )
        is BookmarkOperation.FolderRename -> EnterNameDialog(
            dialogState = remember(op) { DialogState(onDismiss = manager::clearDialog) },
            startText = op.name ?: "",
            title = "Переименовать папку",
            applyButtonText = "Переименовать",
            alwaysEnabled = false,
            applyResult = { name ->
                manager.renameFolder(op.id, name)
                manager.clearDialog()
            },
            onCancel = manager::clearDialog,
        )
        is BookmarkOperation.BookmarkUpdate -> UpdateBookmarkSheet(
            dialogState = remember(op) { DialogState(onDismiss = manager::clearDialog) },
            name = op.name ?: "",
            comment = op.comment ?: "",
            showActualEdition = op.lasted,
            onSave = { name, comment, lasted ->
                manager.updateBookmark(op.id, name, comment, lasted)
                manager.clearDialog()
            },
            onCancel = manager::clearDialog,
        )
        // With no pending request, no dialog is composed.
        BookmarkOperation.Nothing -> Unit
    }
}

/**
 * The operation manager's state: the confirmation of a delete, progress, the error, and a note on
 * success.
 */
@Composable
private fun BookmarkOperationState(model: BookmarksSyncScreenViewModel, snackbarHostState: SnackbarHostState) {
    // The when below handles Unconfirmed, InProgress, Error and Success; every other state draws
    // nothing.
    val manager = model.operationManager
    val state by manager.stateFlow.collectAsState()
    // Cancelling the confirmation calls cancelConfirmation, and confirming calls confirmOperation.
    when (val op = state) {
        is OperationState.Unconfirmed -> ConfirmationDialog(
            when (op.operationType) {
                // The delete message depends on the operation type. Folder, document and bookmark
                // deletes get their own text; every other type gets the text for the selected
                // objects.
                OperationType.FOLDER_DELETE -> "Вы собираетесь удалить папку и всё её содержимое."
                OperationType.DOCUMENT_DELETE -> "Вы собираетесь удалить документ и его закладки."
                OperationType.BOOKMARK_DELETE -> "Вы собираетесь удалить закладку."
                else -> "Вы собираетесь удалить выбранные объекты."
            },
            "Удалить",
            manager::cancelConfirmation,
            manager::confirmOperation,
        )
        is OperationState.InProgress -> ModalProgress()
        is OperationState.Error -> ErrorAlertDialog("Не удалось выполнить операцию", op.exception, manager::dismissError)
        is OperationState.Success -> LaunchedEffect(op) {
            // A finished list delete leaves edit mode; the state goes back to Idle.
            if (op.operationType == OperationType.LIST_DELETE) {
                // Only a list delete leaves edit mode; single-item deletes keep the current mode.
                model.exitEditMode()
            }
            // dismissError runs before the snackbar because showSnackbar suspends until the toast
            // is gone; the state is reset right away rather than after the toast.
            manager.dismissError()
            // The effect is keyed on the Success instance, so each new success shows its own toast
            // even when the type repeats.
            snackbarHostState.showSnackbar(YellowToastVisuals("Готово"))
        }
        else -> Unit
    }
}
