/*
 * Builds the top-bar actions of the bookmarks sync screen as a composable function value. Each
 * composition reads modeState. In edit mode the actions open rename or update dialogs through the
 * operation manager, or call performOperation. Otherwise they enter edit mode, add a folder, or
 * select all.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.calvera.app.main.ui.tools.runBoth
import com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components.OperationType
import com.calvera.onlinex.usecase.BookmarksFolderNode

internal class BookmarksSyncScreenContent(
    private val checkedItemsState: State<Map<String, Any>>,
    private val viewModel: BookmarksSyncScreenViewModel,
    private val pendingOperationState: State<BookmarksFolderNode?>,
    private val modeState: State<ModeState>,
    private val isCheckedItemsNotEmptyState: State<Boolean>
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(p1: RowScope) = drawTopBar()

    @Composable
    private fun drawTopBar() {
        if (modeState.value.mode == Mode.EDIT) {
            // This snapshot goes to the edit bar, but the click lambdas below re-read
            // checkedItemsState when clicked.
            val checkedItems = checkedItemsState.value

            val renameFolder: () -> Unit = {
                if (checkedItemsState.value.size == 1) {
                    val folder = viewModel.findSelectedFolder()
                    if (folder != null) {
                        viewModel.operationManager.updateDialog(
                            operationType = OperationType.FOLDER_RENAME,
                            id = folder.id,
                            name = folder.name
                        )
                    }
                }
            }

            val onRenameClick: () -> Unit = renameFolder.runBoth {
                viewModel.exitEditMode()
            }

            val updateBookmark: () -> Unit = {
                if (checkedItemsState.value.size == 1) {
                    val bookmark = viewModel.findSelectedBookmark()
                    if (bookmark != null) {
                        viewModel.operationManager.updateDialog(
                            operationType = OperationType.BOOKMARK_UPDATE,
                            id = bookmark.id,
                            name = bookmark.name,
                            comment = bookmark.comment,
                            lasted = bookmark.isLasted
                        )
                    }
                }
            }

            val onUpdateClick: () -> Unit = updateBookmark.runBoth {
                viewModel.exitEditMode()
            }

            showActionsTopAppBarEdit(
                checkedItems, onRenameClick, onUpdateClick, viewModel::performOperation
            )
        } else {
            showActionsTopAppBarMenu(
                isCheckedItemsNotEmptyState.value,
                pendingOperationState.value != null &&
                    (pendingOperationState.value!!.children.isNotEmpty() ||
                        pendingOperationState.value!!.docs.isNotEmpty()),
                viewModel::toggleEditMode,
                viewModel::toggleEditMode.runBoth {
                    viewModel.addFolder(pendingOperationState.value)
                },
                viewModel::selectAll
            )
        }
    }


    /**
     * The pending folder's element id becomes the parent of the new folder. With no pending
     * folder, parentId is null.
     */
    private fun BookmarksSyncScreenViewModel.addFolder(pendingOperation: BookmarksFolderNode?) =
        operationManager.updateDialog(
            operationType = OperationType.FOLDER_ADD,
            parentId = pendingOperation?.element?.id
        )
}
