/*
 * Shows a bottom-sheet dialog for creating a folder, creating a folder group or renaming a folder,
 * chosen by the OperationType argument. The type sets the starting text and its selection, the
 * header icon and title, the confirm label and which FolderOperationViewModel method the confirm
 * button calls. The typed name lives in one remembered TextFieldValue that the TextField edits and
 * the confirm button reads. The sheet gets the dialog state and a focus requester that is also
 * attached to the text field.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.folders.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.calvera.app.R
import com.calvera.app.main.ui.components.DialogState
import com.calvera.app.main.ui.components.LazyModalBottomSheet
import com.calvera.app.main.ui.screens.fav.docs.sync.folders.OperationType
import app.ui.theme.AppColors

/**
 * Builds the sheet for one operation. For FOLDER_RENAME, title is passed to rename as the first
 * argument and name only seeds the editable text. For the two add types, folderId is passed to
 * addFolder or addGroup along with the typed text. Any other type gets an empty header title and
 * an empty field, shows the folder icon and the create label, and its confirm button does nothing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FolderOperation(
    dialogState: DialogState,
    title: String? = null,
    name: String? = null,
    folderId: String? = null,
    type: OperationType,
    model: FolderOperationViewModel = viewModel()
) {
    // This value is read only when the remembered state is first created. Later changes to type or
    // name do not reset the text while this composable stays in the composition.
    val placeholder = when (type) {
        OperationType.FOLDER_ADD -> "Новая папка"
        OperationType.GROUP_ADD -> "Новая группа папок"
        OperationType.FOLDER_RENAME -> {
            name ?: ""
        }
        else -> ""
    }
    // The initial text is fully selected so that typing replaces it
    val (text, setText) = remember { mutableStateOf(TextFieldValue(
        text = placeholder,
        selection = when (type) {
            // The end index 11 is the length of the FOLDER_ADD placeholder, so the whole
            // placeholder is selected. If that placeholder changes, this number must change with
            // it.
            OperationType.FOLDER_ADD -> TextRange(0, 11)
            // The end index 18 is the length of the GROUP_ADD placeholder, by the same rule.
            OperationType.GROUP_ADD -> TextRange(0, 18)
            // This range matches the rename placeholder exactly, because both come from name. When
            // name is null, both are empty.
            OperationType.FOLDER_RENAME -> TextRange(0, name?.length ?: 0)
            else -> TextRange.Zero
        }
    )) }
    val focusRequester = remember { FocusRequester() }

    // The title lambda builds the header bar, and contentLazy builds the body that holds the
    // single text field.
    LazyModalBottomSheet(
        Modifier.background(Color(AppColors.getPureWhite().toULong())),
        dialogState,
        true,
        false,
        focusRequester = focusRequester,
        title = {
            TopAppBar(
                title = {
                    Row(modifier = Modifier.padding(vertical = 20.dp)) {
                        Image(
                            painter = painterResource(
                                id = when (type) {
                                    // Only GROUP_ADD gets its own icon. Every other type,
                                    // including rename, shows the folder-add icon.
                                    OperationType.GROUP_ADD -> R.drawable.ic_new_list
                                    else -> R.drawable.ic_folder_add
                                }
                            ),
                            contentDescription = "Добавить объект",
                            modifier = Modifier
                                .padding(end = 8.dp)
                                .align(Alignment.CenterVertically),
                        )
                        // The header title and the confirm label both use the rename string for
                        // FOLDER_RENAME.
                        Text(
                            text = when (type) {
                                OperationType.GROUP_ADD -> stringResource(R.string.folder_operation_new_group)
                                OperationType.FOLDER_ADD -> stringResource(R.string.folder_operation_new_folder)
                                OperationType.FOLDER_RENAME -> stringResource(R.string.folder_operation_rename)
                                else -> ""
                            },
                            modifier = Modifier.align(Alignment.CenterVertically),
                            style = MaterialTheme.typography.titleMedium
                        )
                    }
                },
                navigationIcon = {
                    Image(
                        painter = painterResource(id = R.drawable.ic_close),
                        contentDescription = "Закрыть",
                        modifier = Modifier
                            .padding(horizontal = 16.dp, vertical = 20.dp)
                            .clickable(
                                interactionSource = remember { MutableInteractionSource() },
                                indication = ripple(bounded = false)
                            ) {
                                // The close icon is the only place in this screen that closes the
                                // dialog. The confirm button below does not call dismiss.
                                dialogState.dismiss()
                            },
                    )
                },
                actions = {
                    TextButton(onClick = {
                        when (type) {
                            OperationType.FOLDER_RENAME -> {
                                // The force-unwrap means any FOLDER_RENAME caller must pass a
                                // non-null title, or the click throws. The text is passed exactly
                                // as typed, with no trimming or emptiness check.
                                model.rename(title!!, text.text)
                            }
                            // The typed text and the possibly null folderId go straight to the
                            // view model. Nothing is validated here.
                            OperationType.FOLDER_ADD -> model.addFolder(text.text, folderId)
                            OperationType.GROUP_ADD -> model.addGroup(text.text, folderId)
                            else -> Unit
                        }
                    },
                        modifier = Modifier) {
                        // Every type except FOLDER_RENAME shows the create label, including types
                        // whose click does nothing.
                        Text(
                            text = when (type) {
                                OperationType.FOLDER_RENAME -> stringResource(R.string.folder_operation_rename)
                                else -> stringResource(R.string.folder_operation_create)
                            },
                            color = Color(AppColors.getDarkBlue().toULong()),
                            style = MaterialTheme.typography.labelLarge
                        )
                    }

                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color(AppColors.getLightGray().toULong()),
                    scrolledContainerColor = Color(AppColors.getLightGray().toULong()),
                )
            )
        },
        contentLazy = {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(AppColors.getPureWhite().toULong()))
            ) {
                // The field writes each edit, including selection changes, back through setText.
                // That keeps the value read at confirm in step with what is shown.
                TextField(
                    value = text,
                    onValueChange = { value -> setText(value) },
                    modifier = Modifier.fillMaxWidth().focusRequester(focusRequester),
                    colors = TextFieldDefaults.colors(
                        focusedTextColor = Color(AppColors.getBlack().toULong()),
                        focusedContainerColor = Color(AppColors.getPureWhite().toULong()),
                        unfocusedContainerColor = Color(AppColors.getPureWhite().toULong()),
                        disabledContainerColor = Color(AppColors.getPureWhite().toULong()),
                        cursorColor = Color(AppColors.getBlack().toULong()),
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent,
                    ),
                )
            }
        }
    )
}
