/*
 * Shows a confirmation dialog for clearing history, driven by a boolean flow on OfflineViewModel.
 * DialogClearHistory collects that flag and, while it is true, renders DialogClearHistoryAlert
 * with the view model's hide and clear actions as callbacks; the alert holds no state and only
 * forwards presses.
 */
package com.calvera.app.main.ui.dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.calvera.app.R
import app.ui.theme.LightGray

@Composable
fun DialogClearHistory(
    viewModel: OfflineViewModel = hiltViewModel()
) {
    // collectAsState recomposes this function on each emission, so the dialog appears or vanishes
    // as the view model flips the flag.
    val dialogClearHistory = viewModel.offline.collectAsState()

    if (dialogClearHistory.value)
        // Confirm clears the history and hides the dialog.
        DialogClearHistoryAlert(
            { viewModel.hide() },
            { viewModel.clearHistoryAndHide() }
        )
}

@Composable
fun DialogClearHistoryAlert(
    onDismissRequest: () -> Unit,
    onConfirmButton: () -> Unit
) {
    // Back presses and outside taps reach onDismissRequest, the same path as Cancel, so only the
    // Clear button runs the confirm callback.
    AlertDialog(
            onDismissRequest = { onDismissRequest() },
            confirmButton = {
                Button(
                    onClick = { onConfirmButton() },
                    content = { Text(text = stringResource(id = R.string.clear)) }
                )
            },
            dismissButton = {
                Button(
                    onClick = { onDismissRequest() },
                    content = { Text(text = stringResource(id = R.string.cancel)) }
                )
            },
            text = {
                Text(text = stringResource(id = R.string.dialog_clear_content))
            },
            containerColor = LightGray
        )
}
