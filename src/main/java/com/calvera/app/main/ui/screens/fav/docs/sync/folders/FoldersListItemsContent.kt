/*
 * Draws one row of a lazy folder list, choosing its form from the folder mode derived from
 * readMode. The class bundles the items, view models, navigation and shared state so drawLazyItem
 * needs only the item scope and an index. In read mode the row sits in a DraggableContainer whose
 * underlay buttons run remembered dismiss, delete and rename actions joined with runBoth;
 * otherwise it is drawn plainly. Either way taps navigate, open a subfolder, toggle selection or
 * start editing, and a row counts as selected when folderItems holds its id.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.folders

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.calvera.app.main.ui.components.DraggableContainer
import com.calvera.app.main.ui.components.DraggableUnderlayButtons
import com.calvera.app.main.ui.components.NullableStatePair
import com.calvera.app.main.ui.components.underlayWidthOne
import com.calvera.app.main.ui.components.underlayWidthSum
import com.calvera.app.main.ui.components.underlayWidthTwo
import com.calvera.app.main.ui.navigation.Navigation
import com.calvera.app.main.ui.screens.fav.docs.sync.folders.components.FolderOperationViewModel
import com.calvera.app.main.ui.tools.runBoth
import com.calvera.onlinex.model.FoldersListItem

/**
 * selection is the same swipe state for every row this instance draws, and dialog is set to true
 * when a tapped item's action cannot be resolved.
 */
class FoldersListItemsContent(
    private val items: List<FoldersListItem>,
    private val selection: NullableStatePair,
    private val navigation: Navigation,
    private val folderViewModel: FolderScreenViewModel,
    private val readMode: State<*>,
    private val operationModel: FolderOperationViewModel,
    private val folderItems: State<Set<String>>,
    private val dialog: MutableState<Boolean>,
) {
    /**
     * In read mode a tap is resolved through folderViewModel.toActionResult and falls back to the
     * dialog on failure; other modes navigate with item.action directly and skip that resolution.
     */
    @Composable
    fun drawLazyItem(scope: LazyItemScope, index: Int) {
        // index must lie within items; an index outside it throws IndexOutOfBoundsException before
        // anything is drawn.
        val item = items[index]
        when (getFolderMode(readMode).mode) {
            // Only in read mode the item can be swiped to reveal its buttons
            Mode.READ ->
                DraggableContainer(
                    modifier = with(scope) { Modifier.animateItem() },
                    draggableListState = selection,
                    width = underlayWidthSum,
                    back = {
                        val leftButtons = underlayWidthTwo
                        val rightButtons = underlayWidthOne
                        val storeAction = (
                            remember(selection) {
                                // Keyed only on selection, so this dismiss action survives
                                // recomposition and is rebuilt only when the shared swipe state
                                // object is replaced.
                                DismissAction(selection)
                            }).runBoth(
                            remember(operationModel, item) {
                                // Keyed on item too, so when this slot shows another item the
                                // delete action is rebuilt for that item instead of deleting the
                                // previous one.
                                DeleteItemAction(operationModel, item)
                            },
                        )
                        val removeAction = remember(selection) {
                            // A separate remembered dismiss instance from the one above, paired
                            // with rename for the open buttons.
                            DismissAction(selection)
                        }
                        val renameAction = remember(folderViewModel, item) {
                            // Rebuilt whenever folderViewModel or item changes, so renaming
                            // targets the item currently in this row.
                            RenameItemAction(folderViewModel, item)
                        }
                        DraggableUnderlayButtons(
                            underlayWidthOne = leftButtons,
                            underlayWidthTwo = rightButtons,
                            openActions = removeAction.runBoth(
                                renameAction,
                            ),
                            openGroup = storeAction,
                        )
                    },
                    front = {
                        showFolderItem(
                            model = item,
                            openAction = {
                                val actionResult = folderViewModel.toActionResult(item)
                                val navigate = navigation.navByAction
                                actionResult.fold(
                                    onSuccess = { navigate(it) },
                                    // The action could not be resolved: show the dialog instead
                                    onFailure = { dialog.value = true },
                                )
                            },
                            openFolderAction = {
                                navigation.pushFolders(item.id)
                            },
                            selectAction = {
                                folderViewModel.toggleSelection(item.id)
                            },
                            toggleAction = {
                                folderViewModel.startEdit(item.id)
                            },
                            mode = getFolderMode(readMode).mode,
                            selected = getFolderItemsState(folderItems)
                                .contains(item.id),
                        )
                    },
                    key = item.id,
                )

            else ->
                showFolderItem(
                    model = item,
                    openAction = {
                        navigation.navByAction(item.action!!)
                    },
                    openFolderAction = {
                        navigation.pushFolders(item.id)
                    },
                    selectAction = {
                        folderViewModel.toggleSelection(item.id)
                    },
                    toggleAction = {
                        folderViewModel.startEdit(item.id)
                    },
                    mode = getFolderMode(readMode).mode,
                    selected = getFolderItemsState(folderItems).contains(item.id),
                )
        }
    }
}
