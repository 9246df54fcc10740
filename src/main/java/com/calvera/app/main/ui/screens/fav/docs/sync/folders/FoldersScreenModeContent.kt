/*
 * Draws the top app bar for the current folders mode, reading its changing values from Compose
 * State objects so the bar recomposes when they change. In EDIT it shows how many items are
 * selected, offers rename and delete on that selection, and has a close button that clears it. In
 * READ it shows the folder data's title and menu actions wired to the screen model. Both branches
 * share the bar colors and the color used when there are zero items.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.folders

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import com.calvera.app.main.ui.components.CloseIconButton
import com.calvera.app.main.ui.components.MediumTopAppBar
import com.calvera.app.main.ui.screens.fav.docs.sync.folders.components.FolderOperationViewModel
import com.calvera.app.main.ui.tools.runBoth
import app.search.FoldersInGroup
import com.calvera.app.main.ui.screens.fav.docs.sync.folders.State as FoldersState

// Top app bar for the current screen mode: selection actions in EDIT, folder menu in READ.
@OptIn(ExperimentalMaterial3Api::class)
class FoldersScreenModeContent(
    private val colors: TopAppBarColors,
    private val itemsState: State<List<String>>,
    private val backgroundColorState: State<Color>,
    private val model: FolderScreenViewModel,
    private val operationModel: FolderOperationViewModel,
    private val foldersDataState: State<FoldersInGroup?>,
    private val movingState: State<Boolean>,
) : @Composable (FoldersState) -> Unit {
    @Composable
    override fun invoke(
        it: FoldersState,
    ) {
        // Only the EDIT and READ modes have a branch here.
        when (it.mode) {
            Mode.EDIT -> {
                // The title is the selection size as text, so with two selected ids it reads 2.
                // The delete action reads itemsState.value when tapped, so it acts on the
                // selection at that moment rather than at composition.
                MediumTopAppBar(
                    colors = colors,
                    title = itemsState.value.size.toString(),
                    zeroItemColor = backgroundColorState.value,
                    actions = {
                        showActionsTopAppBarEdit(
                            items = itemsState.value,
                            onRename = { model.startOperation(OperationType.FOLDER_RENAME) }.runBoth { model.resetSelection() },
                            onDelete = { operationModel.delete(itemsState.value) }
                        )
                    },
                    navigationIcon = {
                        CloseIconButton(
                            onClick = model::resetSelection
                        )
                    },
                )
            }
            Mode.READ -> {
                // When foldersDataState holds null, the title falls back to a fixed default.
                // isNotEmpty becomes false whether the data or its item list is null. The
                // folder-add option is shown only when the model reports that nesting is allowed,
                // and the folder and group add actions each combine toggleEnabled with starting
                // the matching operation through runBoth.
                MediumTopAppBar(
                    colors = colors,
                    title = foldersDataState.value?.title ?: "Мои папки",
                    zeroItemColor = backgroundColorState.value,
                    actions = {
                        val isMoving = movingState.value
                        val isNotEmpty = foldersDataState.value?.items?.isNotEmpty() ?: false
                        val canNestFolder = model.canNestFolder()

                        showActionsTopAppBarMenu(
                            isMoving = isMoving,
                            isNotEmpty = isNotEmpty,
                            showFolderMenu = canNestFolder,
                            onStopMove = model::toggleEnabled,
                            onShowFolderMenu = model::toggleEnabled.runBoth { model.startOperation(OperationType.FOLDER_ADD) },
                            onShowGroupMenu = model::toggleEnabled.runBoth { model.startOperation(OperationType.GROUP_ADD) },
                            onStartEdit = model::startEdit
                        )
                    },
                    navigationIcon = {},
                )
            }
        }
    }
}
