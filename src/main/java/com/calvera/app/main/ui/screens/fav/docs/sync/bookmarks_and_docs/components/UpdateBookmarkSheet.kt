/*
 * Shows a modal bottom sheet for editing a bookmark's name and comment, plus an optional checkbox
 * flag. The sheet keeps its own edit state, seeded from the parameters, and reports nothing upward
 * until a header button is pressed. The confirm button passes the current name, comment and flag
 * to onSave, and the cancel button calls onCancel. The sheet never closes itself: it only hands
 * dialogState to ModalBottomSheet, so the caller decides what happens after either callback.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp

import com.calvera.app.main.ui.components.DialogState
import com.calvera.app.main.ui.components.ModalBottomSheet
import com.calvera.app.main.ui.components.PrimaryPositiveButton
import com.calvera.app.main.ui.components.NegativeButton
import com.calvera.app.main.ui.screens.auth.components.form.AuthFormTextField
import app.ui.theme.LightGray
import app.ui.theme.black

/**
 * The values reach onSave in the order name, comment, flag, so a caller's lambda must take its
 * parameters in that order.
 */
@Composable
internal fun UpdateBookmarkSheet(
    dialogState: DialogState,
    name: String,
    comment: String,
    showActualEdition: Boolean,
    onSave: (String, String, Boolean) -> Unit,
    onCancel: () -> Unit,
) {
    // Each remember has no keys, so the parameters are read only on first composition. If the
    // caller later passes a different name or comment while the sheet stays composed, the user's
    // edits are kept and the new values are ignored.
    var nameState by remember { mutableStateOf(TextFieldValue(name)) }
    var commentState by remember { mutableStateOf(TextFieldValue(comment)) }
    // The flag both shows the checkbox row and sets its initial value.
    var actualEdition by remember { mutableStateOf(showActualEdition) }

    // The buttons go in the header slot and the form fields in the content slot. Each save reads
    // the state at click time, so it always sends the latest typed text.
    ModalBottomSheet(
        modifier = Modifier.fillMaxSize(),
        dialogState = dialogState,
        title = {
            Text(text = "Редактирование закладки")
        },
        header = {
            RenameBookmarkButtons(
                onChange = {
                    onSave(nameState.text, commentState.text, actualEdition)
                },
                onCancel = onCancel,
            )
        },
    ) {
        // A full-size LightGray surface gives the form area its background, even where the fields
        // end.
        Surface(
            modifier = Modifier.fillMaxSize(),
            color = LightGray,
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
            ) {
                Column(
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 12.dp)
                ) {
                    Text(
                        text = "Название закладки",
                        style = MaterialTheme.typography.bodySmall,
                    )

                    Spacer(modifier = Modifier.height(8.dp))

                    // AuthFormTextField deals in plain Strings, so each edit rebuilds the TextFieldValue
                    // from text alone.
                    AuthFormTextField(
                        text = nameState.text,
                        onValueChange = {
                            nameState = TextFieldValue(it)
                        },
                        label = "Введите название закладки",
                        isError = false,
                        imeAction = ImeAction.Default,
                        keyboardType = KeyboardType.Text,
                        onEndInput = {},
                    )
                }
                Column(
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 12.dp)
                ) {
                    Text(
                        text = "Комментарий",
                        style = MaterialTheme.typography.bodySmall,
                    )

                    Spacer(modifier = Modifier.height(8.dp))

                    // Like the name field, this field has ImeAction.Default and an empty
                    // onEndInput, so no keyboard action saves the bookmark; only the header button
                    // does.
                    AuthFormTextField(
                        text = commentState.text,
                        onValueChange = {
                            commentState = TextFieldValue(it)
                        },
                        label = "Введите комментарий к закладке",
                        isError = false,
                        imeAction = ImeAction.Default,
                        keyboardType = KeyboardType.Text,
                        onEndInput = {},
                    )
                }

                // When showActualEdition is false the row is hidden and actualEdition keeps its
                // initial false, so onSave always receives false. When it is true the checkbox
                // starts checked.
                if (showActualEdition) {
                    OpenActualEdition(
                        actualEdition = actualEdition,
                        onChange = {
                            actualEdition = it
                        },
                    )
                }
            }
        }
    }
}

/**
 * Stateless row: it holds no flag of its own and only reports the wanted new value through
 * onChange.
 */
@Composable
private fun OpenActualEdition(
    actualEdition: Boolean,
    onChange: (Boolean) -> Unit,
) {
    // The row's clickable and the Checkbox share one interaction source, so pressing either one
    // draws the same press feedback.
    val interactionSource = remember { MutableInteractionSource() }

    // A tap anywhere on the row sends the negated value. With actualEdition true, a tap calls
    // onChange(false), and the new state then flows back in as the checked value.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = interactionSource,
                indication = ripple(),
                onClick = { onChange(!actualEdition) }
            )
            .padding(horizontal = 16.dp, vertical = 12.dp)
    ) {
        // Tapping the box itself sends the Checkbox's own new value, which matches the row's
        // toggle. The offset moves the box 12dp up from its laid-out position without changing the
        // row's height.
        Checkbox(
            checked = actualEdition,
            onCheckedChange = { actualEdition -> onChange(actualEdition) },
            modifier = Modifier.offset(x = 0.dp, y = (-12).dp),
            interactionSource = interactionSource,
        )

        Spacer(modifier = Modifier.width(6.dp))

        Text(
            text = "Открывать актуальную редакцию документа при переходе",
            color = black,
            style = MaterialTheme.typography.bodySmall,
        )
    }
}

/**
 * Both buttons fill the width and are stacked by whatever layout the header slot gives them. Here
 * onChange is the save action built in UpdateBookmarkSheet.
 */
@Composable
private fun RenameBookmarkButtons(
    onChange: () -> Unit,
    onCancel: () -> Unit,
) {
    PrimaryPositiveButton(
        modifier = Modifier.fillMaxWidth(),
        onClick = onChange,
    ) {
        Text(text = "Изменить")
    }

    NegativeButton(
        modifier = Modifier.fillMaxWidth(),
        onClick = onCancel,
    ) {
        Text(text = "Отмена")
    }
}
