/*
 * Drives a full-screen download flow from a view model's state, mapping each state to a progress
 * spinner, an error dialog with retry, or an offer to open or send the finished file. When the
 * state reaches saving, the screen launches the system create-document picker. A successful pick
 * hands its URI back to the model through selectDestination, and a failed or cancelled pick goes
 * to reportSavingError. Error and offer dialogs all go through one shared AlertDialog builder.
 * Cancel pops the navigation back stack, while confirm either retries in the model or navigates
 * with an external app action carrying the file URI.
 */
package com.calvera.app.main.ui.screens.download

import android.app.Activity
import android.content.Intent
import android.util.Log
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.BasicAlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.calvera.app.R
import com.calvera.app.main.ui.navigation.LocalNavigation
import com.calvera.app.util.mimeTypeOf
import com.calvera.onlinex.model.Action
import app.ui.theme.LightGray as lightGray

@Composable
fun DownloadScreen(model: DownloadScreenViewModel = hiltViewModel()) {
    // Reading the value here means each new state from the model causes a recomposition that
    // reruns the when below.
    val state = model.uiState.collectAsState().value
    val navigation = LocalNavigation.current
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult()
    ) {
        val intent = it.data
        // Only a successful result that carries data goes on; cancelling the picker gives a non-OK
        // code and lands in reportSavingError.
        if (it.resultCode == Activity.RESULT_OK && intent != null) {
            val uri = intent.data
            // An OK result with no URI leaves nowhere to write, so the screen leaves instead of
            // reporting an error.
            if (uri != null) {
                Log.i("CalveRa-App", "Uri: $uri")
                model.selectDestination(uri)
            } else {
                navigation.popBackStack()
            }
        } else {
            model.reportSavingError()
        }
    }
    // The translucent black surface dims the whole screen behind whichever dialog the current
    // state shows.
    Surface(color = Color.Black.copy(alpha = 0.2f), modifier = Modifier.fillMaxSize()) {
        when (state) {
            is State.Downloading -> {
                Progress()
                with(state as State.Downloading) {
                    // An empty url means there is nothing to download, and keying the effect on
                    // url runs the pop once rather than on every recomposition.
                    if (url.isEmpty()) LaunchedEffect(url) {
                        navigation.popBackStack()
                    }
                }
            }
            is State.SavingOnDisk -> {
                Progress()
                // Because the effect is keyed on the state, the picker opens once per new
                // SavingOnDisk value, and a recomposition with an equal state does not open a
                // second picker.
                LaunchedEffect(state) { launchSaveFile((state as State.SavingOnDisk).fileInfo.name, launcher) }
            }
            is State.MovingFileFromInternalToUsersDirectory -> Progress()
            is State.ErrorDownloading -> {
                with(state as State.ErrorDownloading) {
                    // isHttpError picks the generic failure message, and any other download error
                    // shows the no-internet message; both retry through the same model call.
                    if (isHttpError) {
                        DownloadFailedDialog(navigation.popBackStack, model::retryDownloading)
                    } else {
                        DownloadFailedNoInternetDialog(
                            navigation.popBackStack,
                            model::retryDownloading
                        )
                    }
                }
            }
            is State.ErrorSaving -> DownloadFailedDialog(
                navigation.popBackStack,
                model::retrySaving
            )
            is State.OfferOpen -> {
                val uri = (state as State.OfferOpen).uri
                AskOpenFile(navigation.popBackStack) {
                    // Confirming passes the saved file's URI as a string to navigation, wrapped in
                    // an ExternalAppAction of type ATTACHMENT_VIEWER; the dialog itself stays
                    // until the state changes.
                    navigation.navByAction(
                        Action.ExternalAppAction(
                            uri.toString(),
                            Action.AppType.ATTACHMENT_VIEWER
                        )
                    )
                }
            }
            is State.OfferSend -> {
                val uri = (state as State.OfferSend).uri
                AskSendFile(navigation.popBackStack) {
                    // This follows the same flow as the open offer and differs only in the
                    // EMAIL_COMPOSER app type and the confirm label.
                    navigation.navByAction(
                        Action.ExternalAppAction(
                            uri.toString(),
                            Action.AppType.EMAIL_COMPOSER
                        )
                    )
                }
            }
            is State.FileReadyForOpen -> {}
        }
    }
}

// Lets the user pick where the downloaded file is stored.
private fun launchSaveFile(
    filename: String,
    launcher: ManagedActivityResultLauncher<Intent, ActivityResult>
) {
    // ACTION_CREATE_DOCUMENT lets the user choose both the folder and the name, and
    // CATEGORY_OPENABLE limits the result to URIs that can be opened as a stream.
    val intent = Intent(Intent.ACTION_CREATE_DOCUMENT)
    intent.addCategory(Intent.CATEGORY_OPENABLE)
    // The MIME type comes from the filename through mimeTypeOf, and EXTRA_TITLE prefills that
    // filename as the suggested name.
    intent.type = mimeTypeOf(filename)
    intent.putExtra(Intent.EXTRA_TITLE, filename)
    launcher.launch(intent)
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun Progress() {
    // The empty dismiss handler keeps back presses and outside taps from closing the spinner, so
    // it only goes away when the state changes.
    BasicAlertDialog(onDismissRequest = { }) {
        CircularProgressIndicator(
            Modifier
                .size(60.dp)
                .padding(8.dp), color = Color.Blue, strokeWidth = 6.dp
        )
    }
}

@Composable
private fun DownloadFailedDialog(onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // Confirm is wired to a retry callback and dismiss to popBackStack, so cancelling leaves the
    // screen rather than closing just the dialog.
    AlertDialogUniversal(
        messageRes = R.string.file_download_failed,
        confirmRes = R.string.file_download_acknowledge,
        dismissRes = R.string.file_download_cancel,
        onConfirm = onConfirm,
        onDismiss = onDismiss
    )
}

@Composable
private fun DownloadFailedNoInternetDialog(onDismiss: () -> Unit, onConfirm: () -> Unit) {
    AlertDialogUniversal(
        messageRes = R.string.file_download_failed_no_internet,
        confirmRes = R.string.file_download_acknowledge,
        dismissRes = R.string.file_download_cancel,
        onConfirm = onConfirm,
        onDismiss = onDismiss
    )
}

@Composable
private fun AskOpenFile(onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // The open and send prompts share the same message and cancel label and differ only in the
    // confirm label.
    AlertDialogUniversal(
        messageRes = R.string.application_file_save_message,
        confirmRes = R.string.callme_recall_success_button,
        dismissRes = R.string.file_download_cancel,
        onConfirm = onConfirm,
        onDismiss = onDismiss
    )
}

@Composable
private fun AskSendFile(onDismiss: () -> Unit, onConfirm: () -> Unit) {
    AlertDialogUniversal(
        messageRes = R.string.application_file_save_message,
        confirmRes = R.string.files_send_checkend_btn ,
        dismissRes = R.string.file_download_cancel,
        onConfirm = onConfirm,
        onDismiss = onDismiss
    )
}

@Composable
private fun AlertDialogUniversal(
    @StringRes messageRes: Int,
    @StringRes confirmRes: Int,
    @StringRes dismissRes: Int,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Routing onDismissRequest to onDismiss makes a back press or outside tap act the same as the
    // cancel text. Both actions are plain clickable Text rather than Material buttons, so they
    // carry no button styling.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Text(
                text = stringResource(confirmRes),
                modifier = Modifier.clickable(onClick = onConfirm)
            )
        },
        dismissButton = {
            Text(
                text = stringResource(dismissRes),
                modifier = Modifier.clickable(onClick = onDismiss)
            )
        },
        text = { Text(text = stringResource(messageRes)) },
        containerColor = lightGray
    )
}
