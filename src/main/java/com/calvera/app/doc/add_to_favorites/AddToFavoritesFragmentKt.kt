/*
 * Composes the add-to-favorites dialog as a full-height bottom sheet with three tabs, plus the
 * prompt sheets, alerts and progress overlay that go with it. NotEmpty holds all of the flow's
 * state: a list of open sheets, a pending alert, a progress flag and the user's overrides of
 * control type and replacement. It wraps the suspend use-case callbacks into actions that either
 * close the dialog, raise an alert, or replace the sheets with a control prompt. AddToFavorites
 * draws the main sheet, and its header and body switch on the selected tab label. Heading shows
 * the document name above the tab selector.
 */
package com.calvera.app.doc.add_to_favorites

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.calvera.app.doc.viewer.AddToFavoritesInfo
import com.calvera.app.doc.viewer.BookmarksAddParams
import com.calvera.app.main.ui.components.DialogState
import com.calvera.app.main.ui.components.CenterAlignedTopAppBar
import com.calvera.app.main.ui.components.ErrorAlertDialog
import com.calvera.app.main.ui.components.ModalBottomSheet
import com.calvera.app.main.ui.components.ProgressDialog
import com.calvera.app.main.ui.components.TabSelector
import com.calvera.onlinex.model.DocViewInfoForControl
import java.util.UUID
import kotlinx.coroutines.launch
import app.search.SyncResult as AddToFolderResult
import app.search.BookmarkResult as BookmarkSyncResult
import app.search.ControlResult
import app.search.DocName
import retrofit2.HttpException
import app.ui.theme.appBarColor
import app.ui.theme.headingTextColor

/**
 * Emits no UI at all.
 */
@Composable
internal fun Empty() {
}

/**
 * Owns every piece of dialog state and turns use-case results into UI changes. Bookmark fields are
 * not stored here: the name, comment and control toggle are forwarded through the on*Change
 * callbacks and read back only from bookmarksAddParams. The four suspend callbacks do the real
 * work and are invoked only from coroutines launched in this composable.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun NotEmpty(
    onDismiss: () -> Unit,
    addToFavoritesInfo: AddToFavoritesInfo,
    bookmarksAddParams: BookmarksAddParams,
    getAddBookmarkResult: suspend (Boolean) -> BookmarkSyncResult,
    getAddToControlResult: suspend (DocViewInfoForControl.ControlType?, Boolean?, BookmarkSyncResult?) -> ControlResult,
    getAddToFolderResult: suspend (String) -> AddToFolderResult,
    willPromptControlType: suspend () -> ControlResult.PromptControlType?,
    onChooseBookmarkFolder: (String, String) -> Unit,
    onWithControlChange: (Boolean) -> Unit,
    onBookmarkNameChange: (String) -> Unit,
    onCommentChange: (String) -> Unit,
) {
    // Launched actions belong to this scope, so Compose cancels any running call when NotEmpty
    // leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // One DialogState is shared by the main sheet and both control prompts. It is remembered
    // without a key, so it keeps the onDismiss passed on the first composition.
    val rootDialogState = remember { DialogState(onDismiss) }
    // The derivation reads no state, so the list is built once. AddToFavorites matches these exact
    // label strings in its when branches, so a label changed here must be changed there too.
    val tabs by remember {
        derivedStateOf {
            listOf(
                "\u0417\u0430\u043a\u043b\u0430\u0434\u043a\u0438",
                "\u041f\u0430\u043f\u043a\u0438",
                "\u0414\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u044b \u043d\u0430 \u043a\u043e\u043d\u0442\u0440\u043e\u043b\u0435"
            )
        }
    }
    // Starts on the first label. It is keyed on tabs, which never changes, so the choice survives
    // recomposition.
    var selectedTab by remember(tabs) { mutableStateOf(tabs.first()) }
    // With a quick action nothing is shown at first
    var sheets by remember(addToFavoritesInfo.fastTrack) {
        // The list of open sheets, composed in order, where Hidden stands for the main sheet. With
        // fastTrack null it starts as [Hidden], and opening the folder picker makes it [Hidden,
        // SelectBookmarkFolder]. With any fast track it starts empty, so no sheet is shown. A
        // change of fastTrack rebuilds the list.
        mutableStateOf(
            if (addToFavoritesInfo.fastTrack == null) listOf<PromptAction>(PromptAction.Hidden) else emptyList()
        )
    }
    // While non-null, an ErrorAlertDialog is shown. Its confirm clears this value again.
    var alertVisuals by remember { mutableStateOf<AlertVisuals?>(null) }
    // Shared by every action. Each sets it before its call and clears it in a finally block, so an
    // exception or cancellation still hides the progress dialog.
    var progress by remember { mutableStateOf(false) }
    // The control type the user picked. Null means no pick yet, and that null is passed to
    // getAddToControlResult as it stands.
    var overrideControlType by remember { mutableStateOf<DocViewInfoForControl.ControlType?>(null) }
    // The type shown in the UI: the override if the user set one, otherwise the document's own
    // type. A new docViewInfoForControl rebuilds the derivation, but the override value is kept.
    val controlType by remember(addToFavoritesInfo.docViewInfoForControl) {
        derivedStateOf { overrideControlType ?: addToFavoritesInfo.docViewInfoForControl.controlType }
    }
    // The user's answer to the replace prompt. Null means unanswered and is passed on as null,
    // just like overrideControlType.
    var overrideForceReplace by remember { mutableStateOf<Boolean?>(null) }
    // The value shown in the replace prompt: the override if set, otherwise the document's
    // forceReplace.
    val forceReplace by remember(addToFavoritesInfo.docViewInfoForControl) {
        derivedStateOf { overrideForceReplace ?: addToFavoritesInfo.docViewInfoForControl.forceReplace }
    }
    // Filled by the LaunchedEffect under the main sheet. It stays null until willPromptControlType
    // returns, or if that call returns null.
    var promptControlType by remember { mutableStateOf<ControlResult.PromptControlType?>(null) }

    // Appending keeps the main sheet composed underneath the picker. closeSheet later removes it
    // by equality.
    val openBookmarkFolders: () -> Unit = { sheets = sheets + PromptAction.SelectBookmarkFolder }
    val openNewFolder: () -> Unit = { sheets = sheets + PromptAction.NewFolder }

    // The results are app.search's (see the use cases): for a bookmark NoNetwork means the bookmark
    // is already in the folder, Timeout the document is, Cancelled the folder is missing, NoAccess the
    // folder is full; for control Unspecified/Unavailable mean the base/document may not be put on
    // control and Cancelled that it already is.
    val addBookmark: suspend () -> Unit = {
        try {
            // Set before the suspend call so the progress dialog covers the whole request.
            progress = true
            // False asks for a bookmark without putting the document on control.
            when (val result = getAddBookmarkResult(false)) {
                is BookmarkSyncResult.BookmarkSuccess, is BookmarkSyncResult.DocumentSuccess -> {
                    // Closes through the shared dialog state. When no sheet is open, as after a
                    // fast-track start, onDismiss is also called directly.
                    rootDialogState.dismiss()
                    if (sheets.isEmpty()) {
                        onDismiss()
                    }
                }

                is BookmarkSyncResult.ErrorResult -> when (result.reason) {
                    // Each handled reason below sets a title and text for the alert; the sheets
                    // stay open.
                    BookmarkSyncResult.ErrorReason.NoNetwork -> {
                        alertVisuals = AlertVisuals(
                            "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u0437\u0430\u043a\u043b\u0430\u0434\u043a\u0443",
                            "\u0422\u0430\u043a\u0430\u044f \u0437\u0430\u043a\u043b\u0430\u0434\u043a\u0430 \u0443\u0436\u0435 \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u0430 \u0432 \u0434\u0430\u043d\u043d\u043e\u0439 \u043f\u0430\u043f\u043a\u0435"
                        )
                    }

                    BookmarkSyncResult.ErrorReason.Timeout -> {
                        alertVisuals = AlertVisuals(
                            "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0434\u043e\u0431\u0430\u0432\u0438\u0442\u044c \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442",
                            "\u042d\u0442\u043e\u0442 \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442 \u0443\u0436\u0435 \u0441\u043e\u0434\u0435\u0440\u0434\u0438\u0442\u0441\u044f \u0432 \u043f\u0430\u043f\u043a\u0435"
                        )
                    }

                    // A full folder (the use case's limit) shows no alert and leaves the sheets as they are.
                    BookmarkSyncResult.ErrorReason.NoAccess -> {}

                    BookmarkSyncResult.ErrorReason.Cancelled -> {
                        alertVisuals = AlertVisuals(
                            "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u0437\u0430\u043a\u043b\u0430\u0434\u043a\u0443",
                            "\u041f\u0430\u043f\u043a\u0430 \u0434\u043b\u044f \u0434\u043e\u0431\u0430\u0432\u043b\u0435\u043d\u0438\u044f \u0437\u0430\u043a\u043b\u0430\u0434\u043a\u0438 \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d\u0430"
                        )
                    }

                    is BookmarkSyncResult.ErrorReason.UnknownReason -> {
                        // This path shows one fixed text and does not look at the throwable.
                        // addBookmarkAndControl instead picks its text by error type.
                        alertVisuals = AlertVisuals(
                            "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u0437\u0430\u043a\u043b\u0430\u0434\u043a\u0443",
                            "\u043e\u0448\u0438\u0431\u043a\u0430"
                        )
                    }
                }
            }
        } finally {
            // Runs on success, on error and on cancellation alike.
            progress = false
        }
    }

    // The bookmark result from the combined action, handed to getAddToControlResult. The direct
    // control button sets it back to null first.
    var bookmarkSyncResult by remember { mutableStateOf<BookmarkSyncResult?>(null) }

    // Sends the raw overrides, which may be null, together with any stored bookmark result. Prompt
    // results replace the sheets, and the prompts' confirm buttons call this same function again.
    val addToControl: suspend () -> Unit = {
        try {
            progress = true
            when (val result = getAddToControlResult(overrideControlType, overrideForceReplace, bookmarkSyncResult)) {
                // Idle and FragmentSuccess are both treated as done and close the dialog.
                ControlResult.Idle, is ControlResult.FragmentSuccess -> {
                    rootDialogState.dismiss()
                    if (sheets.isEmpty()) {
                        onDismiss()
                    }
                }

                is ControlResult.Error -> {
                    // Every error shares one alert title, and only the text varies by reason. For
                    // Unknown, an HttpException gets one text and any other error gets another.
                    val message = when (val reason = result.reason) {
                        ControlResult.ErrorReason.Unspecified ->
                            "\u0414\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u044b \u0438\u0437 \u0434\u0430\u043d\u043d\u043e\u0433\u043e \u0418\u0411 \u043d\u0435\u043b\u044c\u0437\u044f \u043f\u043e\u0441\u0442\u0430\u0432\u0438\u0442\u044c \u043d\u0430 \u043a\u043e\u043d\u0442\u0440\u043e\u043b\u044c."

                        ControlResult.ErrorReason.Unavailable ->
                            "\u041d\u0430 \u043a\u043e\u043d\u0442\u0440\u043e\u043b\u044c \u043c\u043e\u0436\u043d\u043e \u043f\u043e\u0441\u0442\u0430\u0432\u0438\u0442\u044c \u0442\u043e\u043b\u044c\u043a\u043e \u0434\u0435\u0439\u0441\u0442\u0432\u0443\u044e\u0449\u0443\u044e \u0440\u0435\u0434\u0430\u043a\u0446\u0438\u044e, \u0438\u043b\u0438 \u0440\u0435\u0434\u0430\u043a\u0446\u0438\u044e \u0441 \u0438\u0437\u043c\u0435\u043d\u0435\u043d\u0438\u044f\u043c\u0438, \u043d\u0435 \u0432\u0441\u0442\u0443\u043f\u0438\u0432\u0448\u0438\u043c\u0438 \u0432 \u0441\u0438\u043b\u0443."

                        ControlResult.ErrorReason.Cancelled ->
                            "\u042d\u0442\u043e\u0442 \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442 \u0443\u0436\u0435 \u043f\u043e\u0441\u0442\u0430\u0432\u043b\u0435\u043d \u043d\u0430 \u043a\u043e\u043d\u0442\u0440\u043e\u043b\u044c!"

                        is ControlResult.ErrorReason.FragmentAlreadyAdded ->
                            "\u0424\u0440\u0430\u0433\u043c\u0435\u043d\u0442 \u0443\u0436\u0435 \u043f\u043e\u0441\u0442\u0430\u0432\u043b\u0435\u043d \u043d\u0430 \u043a\u043e\u043d\u0442\u0440\u043e\u043b\u044c."

                        is ControlResult.ErrorReason.Unknown -> if (reason.error is HttpException) {
                            "\u0427\u0442\u043e-\u0442\u043e \u043f\u043e\u0448\u043b\u043e \u043d\u0435 \u0442\u0430\u043a. \u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u043f\u043e\u043f\u0440\u043e\u0431\u0443\u0439\u0442\u0435 \u043f\u043e\u0437\u0436\u0435."
                        } else {
                            "\u041f\u0440\u043e\u0432\u0435\u0440\u044c\u0442\u0435 \u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435 \u043a \u0438\u043d\u0442\u0435\u0440\u043d\u0435\u0442\u0443."
                        }
                    }
                    // Shown over whatever sheets are still open; closing it calls onDismiss only
                    // if the list is empty.
                    alertVisuals = AlertVisuals(
                        "\u041d\u0435 \u0441\u043c\u043e\u0433\u043b\u0438 \u043f\u043e\u0441\u0442\u0430\u0432\u0438\u0442\u044c \u043d\u0430 \u043a\u043e\u043d\u0442\u0440\u043e\u043b\u044c.",
                        message
                    )
                }

                is ControlResult.PromptControlType -> {
                    // Replaces the whole list, so the main sheet and any folder sheets leave
                    // composition and only this prompt remains. After the user picks a type,
                    // overrideControlType is set and the prompt's button calls addToControl again
                    // with that value.
                    sheets = listOf(PromptAction.ChooseControlType(result))
                }

                is ControlResult.PromptReplace -> {
                    // Same pattern for the replace question: the prompt sets overrideForceReplace,
                    // then retries addToControl.
                    sheets = listOf(PromptAction.ReplaceControl(result))
                }
            }
        } finally {
            progress = false
        }
    }

    // The combined action: it creates the bookmark with the control flag set, then runs
    // addToControl in the same coroutine with the bookmark result. On any bookmark error, control
    // is not attempted.
    val addBookmarkAndControl: suspend () -> Unit = {
        try {
            progress = true
            // True asks the use case for a bookmark meant to go on control as well.
            when (val result = getAddBookmarkResult(true)) {
                is BookmarkSyncResult.BookmarkSuccess, is BookmarkSyncResult.DocumentSuccess -> {
                    // Stored before the next call because addToControl reads this state and does
                    // not take a parameter.
                    bookmarkSyncResult = result
                    // addToControl sets and clears progress itself, so the flag goes false when
                    // control finishes and again in the finally below.
                    addToControl()
                }

                is BookmarkSyncResult.ErrorResult -> when (result.reason) {
                    BookmarkSyncResult.ErrorReason.NoNetwork -> {
                        alertVisuals = AlertVisuals(
                            "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u0437\u0430\u043a\u043b\u0430\u0434\u043a\u0443",
                            "\u0422\u0430\u043a\u0430\u044f \u0437\u0430\u043a\u043b\u0430\u0434\u043a\u0430 \u0443\u0436\u0435 \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u0430 \u0432 \u0434\u0430\u043d\u043d\u043e\u0439 \u043f\u0430\u043f\u043a\u0435"
                        )
                    }

                    BookmarkSyncResult.ErrorReason.Timeout -> {
                        alertVisuals = AlertVisuals(
                            "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0434\u043e\u0431\u0430\u0432\u0438\u0442\u044c \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442",
                            "\u042d\u0442\u043e\u0442 \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442 \u0443\u0436\u0435 \u0441\u043e\u0434\u0435\u0440\u0434\u0438\u0442\u0441\u044f \u0432 \u043f\u0430\u043f\u043a\u0435"
                        )
                    }

                    // A full folder is silent here as well, and addToControl is not attempted.
                    BookmarkSyncResult.ErrorReason.NoAccess -> {}

                    BookmarkSyncResult.ErrorReason.Cancelled -> {
                        alertVisuals = AlertVisuals(
                            "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u0437\u0430\u043a\u043b\u0430\u0434\u043a\u0443",
                            "\u041f\u0430\u043f\u043a\u0430 \u0434\u043b\u044f \u0434\u043e\u0431\u0430\u0432\u043b\u0435\u043d\u0438\u044f \u0437\u0430\u043a\u043b\u0430\u0434\u043a\u0438 \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d\u0430"
                        )
                    }

                    is BookmarkSyncResult.ErrorReason.UnknownReason -> {
                        // The throwable decides the second text: an HttpException gets the same
                        // text as an HTTP failure in addToControl, and any other error gets the
                        // connectivity text.
                        val error = (result.reason as BookmarkSyncResult.ErrorReason.UnknownReason).throwable
                        alertVisuals = AlertVisuals(
                            "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u0437\u0430\u043a\u043b\u0430\u0434\u043a\u0443",
                            if (error is HttpException) {
                                "\u0427\u0442\u043e-\u0442\u043e \u043f\u043e\u0448\u043b\u043e \u043d\u0435 \u0442\u0430\u043a. \u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u043f\u043e\u043f\u0440\u043e\u0431\u0443\u0439\u0442\u0435 \u043f\u043e\u0437\u0436\u0435."
                            } else {
                                "\u041f\u0440\u043e\u0432\u0435\u0440\u044c\u0442\u0435 \u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435 \u043a \u0438\u043d\u0442\u0435\u0440\u043d\u0435\u0442\u0443."
                            }
                        )
                    }
                }
            }
        } finally {
            // Also covers the case where addToControl above threw.
            progress = false
        }
    }

    // Takes the folder id chosen through the folders tab buttons.
    val addToFolder: suspend (String) -> Unit = { folderId ->
        try {
            progress = true
            // Closes on AddedResult, exactly as addBookmark does on success.
            when (val result = getAddToFolderResult(folderId)) {
                is AddToFolderResult.AddedResult -> {
                    rootDialogState.dismiss()
                    if (sheets.isEmpty()) {
                        onDismiss()
                    }
                }

                is AddToFolderResult.Error -> {
                    // One title for every folder error. Any reason not listed below falls to the
                    // else branch and gets an empty text.
                    alertVisuals = AlertVisuals(
                        "\u041d\u0435 \u0441\u043c\u043e\u0433\u043b\u0438 \u0434\u043e\u0431\u0430\u0432\u0438\u0442\u044c \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442 \u0432 \u043f\u0430\u043f\u043a\u0443",
                        when (val reason = result.reason) {
                            is AddToFolderResult.ErrorReason.FolderIsGroup ->
                                "\u0414\u043e\u043a\u0443\u043c\u0435\u043d\u0442 \u043d\u0435\u043b\u044c\u0437\u044f \u0434\u043e\u0431\u0430\u0432\u0438\u0442\u044c \u0432 \u0433\u0440\u0443\u043f\u043f\u0443 \u043f\u0430\u043f\u043e\u043a"

                            is AddToFolderResult.ErrorReason.FolderNotFound ->
                                "\u041d\u0435\u043e\u0431\u0445\u043e\u0434\u0438\u043c\u043e \u0432\u044b\u0431\u0440\u0430\u0442\u044c \u043f\u0430\u043f\u043a\u0443 \u0434\u043b\u044f \u0434\u043e\u0431\u0430\u0432\u043b\u0435\u043d\u0438\u044f \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u0430"

                            is AddToFolderResult.ErrorReason.UnknownReason -> if (reason.throwable is HttpException) {
                                "\u0427\u0442\u043e-\u0442\u043e \u043f\u043e\u0448\u043b\u043e \u043d\u0435 \u0442\u0430\u043a. \u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u043f\u043e\u043f\u0440\u043e\u0431\u0443\u0439\u0442\u0435 \u043f\u043e\u0437\u0436\u0435."
                            } else {
                                "\u041f\u0440\u043e\u0432\u0435\u0440\u044c\u0442\u0435 \u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435 \u043a \u0438\u043d\u0442\u0435\u0440\u043d\u0435\u0442\u0443."
                            }

                            else -> ""
                        }
                    )
                }
            }
        } finally {
            // Clears the progress flag however the folder call ended.
            progress = false
        }
    }

    // filter drops every entry equal to the given sheet, so duplicates of the same picker object
    // all close together.
    val closeSheet: (PromptAction) -> Unit = { sheet -> sheets = sheets.filter { it != sheet } }

    // Every open sheet is composed in list order
    for (sheet in sheets) {
        // Composes every sheet in the list, one after another.
        when (sheet) {
            PromptAction.Hidden -> {
                // Arguments are positional and must follow the parameter order of AddToFavorites
                // exactly. Several of them are lambdas of the same type, so a swap would still
                // compile.
                AddToFavorites(
                    rootDialogState,
                    addToFavoritesInfo,
                    selectedTab,
                    tabs,
                    { selectedTab = it },
                    openBookmarkFolders,
                    bookmarksAddParams,
                    onCommentChange,
                    onWithControlChange,
                    onBookmarkNameChange,
                    { coroutineScope.launch { addBookmark() } },
                    { coroutineScope.launch { addBookmarkAndControl() } },
                    {
                        // Runs inside the launched coroutine. It clears any bookmark result left
                        // from an earlier combined action, so a plain control request does not
                        // send it.
                        coroutineScope.launch {
                            bookmarkSyncResult = null
                            addToControl()
                        }
                    },
                    promptControlType,
                    controlType,
                    { overrideControlType = it },
                    { folderId -> coroutineScope.launch { addToFolder(folderId) } },
                    openNewFolder
                )
                // Starts when the main sheet enters composition and restarts when
                // docViewInfoForControl changes. It is cancelled once a prompt replaces the sheet
                // list.
                LaunchedEffect(addToFavoritesInfo.docViewInfoForControl) {
                    promptControlType = willPromptControlType()
                }
            }

            is PromptAction.ChooseControlType -> AddToControlPromptControlType(
                rootDialogState,
                sheet.prompt,
                controlType,
                { overrideControlType = it },
                { coroutineScope.launch { addToControl() } }
            )

            is PromptAction.ReplaceControl -> AddToControlPromptReplace(
                rootDialogState,
                sheet.prompt,
                forceReplace,
                { overrideForceReplace = it },
                { coroutineScope.launch { addToControl() } }
            )

            is PromptAction.NewFolder -> {
                // The id is generated once while the sheet stays open
                val folderId = remember { UUID.randomUUID().toString() }
                // The remembered id goes in as the sheet's key, so it stays the same across
                // recompositions. Closing removes only this entry from the list.
                FolderTreeListSheet({ closeSheet(sheet) }, key = folderId)
            }

            is PromptAction.SelectBookmarkFolder -> BookmarksFoldersTreeListSheet(
                onChooseBookmarkFolder,
                { closeSheet(sheet) }
            )
        }
    }

    // Shown while any action is running; it is not tied to a sheet.
    if (progress) {
        ProgressDialog()
    }

    // Closing the alert clears it. If no sheet is open, which only happens on the fast-track path,
    // it also calls onDismiss so the caller leaves the flow.
    alertVisuals?.let { visuals ->
        ErrorAlertDialog(visuals.title, visuals.text) {
            alertVisuals = null
            if (sheets.isEmpty()) {
                onDismiss()
            }
        }
    }

    // Keyed on fastTrack, so it runs once when the composable enters and again only when the value
    // changes.
    LaunchedEffect(addToFavoritesInfo.fastTrack) {
        // Only the Control fast track starts an action here. Any other non-null value leaves the
        // sheet list empty and nothing is launched.
        if (addToFavoritesInfo.fastTrack == AddToFavoritesInfo.FastTrack.Control) {
            addToControl()
        }
    }
}

/**
 * The main sheet. Header buttons and body both branch on the selected label, and a label matching
 * none of the three shows nothing in either slot. Every action is only reported upward; this
 * composable holds no state of its own.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun AddToFavorites(
    dialogState: DialogState,
    addToFavoritesInfo: AddToFavoritesInfo,
    selectedTab: String,
    tabs: List<String>,
    onTabSelected: (String) -> Unit,
    onOpenBookmarkFolders: () -> Unit,
    bookmarksAddParams: BookmarksAddParams,
    onCommentChange: (String) -> Unit,
    onWithControlChange: (Boolean) -> Unit,
    onBookmarkNameChange: (String) -> Unit,
    onAddBookmark: () -> Unit,
    onAddBookmarkAndControl: () -> Unit,
    onAddToControl: () -> Unit,
    promptControlType: ControlResult.PromptControlType?,
    controlType: DocViewInfoForControl.ControlType,
    onControlTypeChange: (DocViewInfoForControl.ControlType) -> Unit,
    onAddToFolder: (String) -> Unit,
    onNewFolder: () -> Unit,
) {
    ModalBottomSheet(
        Modifier.fillMaxSize(),
        dialogState,
        title = {
            CenterAlignedTopAppBar(
                "\u0414\u043e\u0431\u0430\u0432\u043b\u0435\u043d\u0438\u0435 \u0432 \u0418\u0437\u0431\u0440\u0430\u043d\u043d\u043e\u0435",
                {
                    // Dismisses the shared dialog state, just as the success paths in NotEmpty do.
                    IconButton(onClick = { dialogState.dismiss() }) {
                        // No content description is given, so accessibility services get no label
                        // for this button.
                        Icon(Icons.Filled.Close, contentDescription = null)
                    }
                },
                appBarColor
            )
        },
        header = {
            when (selectedTab) {
                "\u0417\u0430\u043a\u043b\u0430\u0434\u043a\u0438" -> AddToBookmarksButtons(
                    addToFavoritesInfo,
                    {
                        // Without a chosen folder the folder picker is opened first
                        if (bookmarksAddParams.chosenFolderId == null) {
                            onOpenBookmarkFolders()
                        } else {
                            // Both bookmark buttons check for a folder first. This one runs the
                            // combined bookmark-and-control action.
                            onAddBookmarkAndControl()
                        }
                    },
                    {
                        if (bookmarksAddParams.chosenFolderId == null) {
                            onOpenBookmarkFolders()
                        } else {
                            // Runs addBookmark in NotEmpty, which asks for a bookmark without
                            // control.
                            onAddBookmark()
                        }
                    }
                )

                "\u041f\u0430\u043f\u043a\u0438" -> AddToFoldersButtons(onAddToFolder, onNewFolder)

                "\u0414\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u044b \u043d\u0430 \u043a\u043e\u043d\u0442\u0440\u043e\u043b\u0435" ->
                    AddToControlButtons(onAddToControl)

                else -> {}
            }
        },
        content = {
            Heading(addToFavoritesInfo.docName, selectedTab, tabs, onTabSelected)
            when (selectedTab) {
                "\u0417\u0430\u043a\u043b\u0430\u0434\u043a\u0438" -> AddToBookmarksParams(
                    onOpenBookmarkFolders,
                    bookmarksAddParams.chosenFolderTitle,
                    bookmarksAddParams.bookmarkName,
                    onBookmarkNameChange,
                    bookmarksAddParams.isDocBeginning,
                    bookmarksAddParams.whole,
                    onWithControlChange,
                    bookmarksAddParams.comment,
                    onCommentChange
                )

                "\u041f\u0430\u043f\u043a\u0438" -> AddToFoldersParams(onNewFolder)

                "\u0414\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u044b \u043d\u0430 \u043a\u043e\u043d\u0442\u0440\u043e\u043b\u0435" ->
                    AddToControlParams(controlType, promptControlType, onControlTypeChange)

                else -> {}
            }
        }
    )
}

/**
 * Shows the document title, then the section label and tab selector. Picking a tab only reports
 * the label upward; NotEmpty stores it.
 */
@Composable
private fun Heading(
    docName: DocName,
    selectedTab: String,
    tabs: List<String>,
    onTabSelected: (String) -> Unit,
) {
    // Joins prefix, name and suffix with single spaces. It is rebuilt only when docName stops
    // comparing equal.
    val title = remember(docName) {
        listOf(docName.prefix, docName.name, docName.suffix).joinToString(" ")
    }
    Box(modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
        // A long title is cut to five lines and ends with an ellipsis.
        Text(
            title,
            color = headingTextColor,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 5,
            style = MaterialTheme.typography.bodyLarge
        )
    }
    Column(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            "\u0414\u043e\u0431\u0430\u0432\u0438\u0442\u044c \u0432 \u0440\u0430\u0437\u0434\u0435\u043b",
            style = MaterialTheme.typography.bodyLarge
        )
        // The selector reports labels from tabs, and NotEmpty stores them in selectedTab, which
        // drives the when branches in AddToFavorites.
        TabSelector(Modifier.fillMaxWidth(), selectedTab, tabs, onTabSelected)
    }
}
