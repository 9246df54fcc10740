/*
 * Shows a prompt for a favorite document, chosen by the view model's current ItemAction: nothing
 * for Empty, an options dialog for Options, a delete confirmation for Delete and a full-screen
 * name entry for Rename. The composable collects the model's uiState flow and recomposes on each
 * emission, so the dialog on screen follows that state. Clicks go through the private top-level
 * functions below, and each one forwards the action's payload to one view model call: delete,
 * showDialog, rename or reset.
 */
package com.calvera.app.main.ui.dialogs

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.viewmodel.compose.viewModel
import com.calvera.app.R
import com.calvera.app.main.ui.components.DialogState
import com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components.EnterNameDialog

@Composable
fun DialogFavoriteDocument(
    model: PromptFavoriteDocumentViewModel = viewModel(),
    visible: Boolean
    ) {

    val dialogState by model.uiState.collectAsState()
    // Keyed on model, so the lambda is rebuilt only when a different view model is passed; the
    // alert dialogs' outside-tap and back dismissals both end in reset.
    val onDismiss = remember(model) { { dismissFavoriteDocumentPrompt(model) } }

    // This is created once and has no key, so it keeps the onDismiss it captured first; it is
    // handed to EnterNameDialog in the Rename branch.
    val state = remember {
        DialogState {
            onDismiss()
        }
    }

    // Binding the state to action lets each branch read that subtype's fields through smart
    // casting.
    when (val action = dialogState) {

        is ItemAction.Empty -> Unit

        is ItemAction.Options -> {
            // Keyed on action as well as model, so a new Options value with another payload gets a
            // fresh lambda rather than one holding the previous payload.
            val onSave = remember(model, action) { { saveFavoriteDocument(model, action) } }
            val onRemove = remember(model, action) { { removeFavoriteDocument(model, action) } }
            OptionsFavoriteDocumentAlertDialog(
                onDismiss,
                onSave,
                onRemove,
                action.canDelete,
                action.text,
                action.maxLines
            )
        }

        is ItemAction.Delete -> {
            val onDelete = remember(model, action) { { toggleFavoriteDocument(model, action) } }
            // maxLines comes from the action, so the parameter's default of 5 is not used on this
            // path.
            DeleteFavoriteDocumentAlertDialog(onDismiss, onDelete, action.text, action.maxLines)
        }

        is ItemAction.Rename -> {
            val onRename =
                remember(model, action) { { newName: String -> renameFavoriteDocument(model, action, newName) } }
            RenameFavoriteDocumentFullscreenDialog(state, action.text, onRename)
        }
    }
}

@Composable
private fun DeleteFavoriteDocumentAlertDialog(
    onDismiss: () -> Unit,
    onDelete: () -> Unit,
    text: String,
    maxLines: Int = 5
) {
    AlertDialog(
        onDismissRequest = {
            onDismiss()
        },
        confirmButton = {
            Button(onClick = { onDelete() }) { Text(stringResource(R.string.delete)) }

        },
        dismissButton = {
            Button(onClick = { onDismiss() }) { Text(stringResource(R.string.cancel)) }
        },
        text = {
            Column {
                Text(stringResource(R.string.remove_items_question))
                // A text that is empty or only whitespace skips the middle line, leaving only the
                // question and the warning.
                if (text.isNotBlank()) {
                    Text(text = text, overflow = TextOverflow.Ellipsis, maxLines = maxLines)
                }
                Text(stringResource(R.string.confirmation_cannot_be_undone))
            }
        }
    )
}

@Composable
private fun OptionsFavoriteDocumentAlertDialog(
    onDismiss: () -> Unit,
    onSave: () -> Unit,
    onRemove: () -> Unit,
    canDelete: Boolean,
    text: String,
    maxLines: Int
) {
    AlertDialog(
        onDismissRequest = {
            onDismiss()
        },
        confirmButton = {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                // The Rename button runs onRemove, which passes the payload to showDialog; the
                // Delete button below runs onSave, which calls delete.
                Button(onClick = { onRemove() }) { Text(text = stringResource(R.string.rename)) }
                // When canDelete is false, only the Rename button is offered.
                if (canDelete)
                    Button(onClick = { onSave() }) { Text(text = stringResource(R.string.delete)) }
            }
        },
        text = {
            Text(text = text, overflow = TextOverflow.Ellipsis, maxLines = maxLines)
        }
    )
}

@Composable
private fun RenameFavoriteDocumentFullscreenDialog(
    state: DialogState,
    text: String,
    onRename: (String) -> Unit
) {
    val titleText = stringResource(R.string.rename_dialog_title)
    val hintText = stringResource(R.string.rename_dialog_hint)

    // A remembered empty lambda keeps the same instance across recompositions, so cancelling adds
    // no extra work here.
    val doNothing = remember { { } }

    EnterNameDialog(
        state,
        text,
        titleText,
        hintText,
        false,
        onCancel = doNothing,
        applyResult = onRename
    )
}

private fun saveFavoriteDocument(state: PromptFavoriteDocumentViewModel, action: ItemAction.Options) {
    // The payload is passed alone here, while the Delete branch's handler adds a false argument;
    // the two delete calls differ only in that argument.
    state.delete(action.payload)
}

private fun removeFavoriteDocument(state: PromptFavoriteDocumentViewModel, action: ItemAction.Options) {
    state.showDialog(action.payload)
}

private fun toggleFavoriteDocument(state: PromptFavoriteDocumentViewModel, action: ItemAction.Delete) {
    state.delete(action.payload, false)
}

private fun renameFavoriteDocument(
    state: PromptFavoriteDocumentViewModel,
    action: ItemAction.Rename,
    name: String
) {
    // The entered name is passed on as given, with no trimming or blank check at this level.
    state.rename(action.payload, name)
}

private fun dismissFavoriteDocumentPrompt(state: PromptFavoriteDocumentViewModel) {
    // Both alert dialogs and the rename dialog's DialogState reach reset through this one
    // function.
    state.reset()
}
