package com.calvera.app.doc.add_to_favorites

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.f
import androidx.compose.foundation.layout.h
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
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
import com.calvera.app.main.ui.components.DialogTopAppBar
import com.calvera.app.main.ui.components.MessageDialog
import com.calvera.app.main.ui.components.ModalBottomSheet
import com.calvera.app.main.ui.components.ProgressDialog
import com.calvera.app.main.ui.components.TabSelector
import com.calvera.onlinex.model.DocViewInfoForControl
import java.util.UUID
import kotlinx.coroutines.launch
import model.AddToFolderResult
import model.BookmarkSyncResult
import app.search.ControlResult
import app.search.DocName
import retrofit2.HttpException
import app.ui.theme.appBarColor
import app.ui.theme.headingTextColor

/**
 * Renders nothing, for when there is no favorites info to show.
 */
@Composable
internal fun Empty() {
}

/**
 * Hosts the add-to-favorites flow as a stack of sheets. An empty stack means no sheet is on
 * screen, which only happens for a quick action. Success paths and alert dismissal then call
 * onDismiss directly.
 */
@Composable
internal fun NotEmpty(
    onDismiss: () -> Unit,
    addToFavoritesInfo: AddToFavoritesInfo,
    bookmarksAddParams: BookmarksAddParams,
    getAddBookmarkResult: suspend (Boolean) -> BookmarkSyncResult,
    getAddToControlResult: suspend (DocViewInfoForControl.ControlType?, Boolean?, BookmarkSyncResult?) -> ControlResult,
    getAddToFolderResult: suspend (String) -> AddToFolderResult,
    willPromptControlType: suspend () -> ControlResult.PromptControlType?,
    bookmarkFoldersContent: @Composable () -> Unit,
    onWithControlChange: (Boolean) -> Unit,
    onBookmarkNameChange: (String) -> Unit,
    onCommentChange: (String) -> Unit,
) {
    val coroutineScope = rememberCoroutineScope()
    val rootDialogState = remember { DialogState(onDismiss) }
    val tabs by remember {
        derivedStateOf {
            listOf(
                "\u0417\u0430\u043a\u043b\u0430\u0434\u043a\u0438",
                "\u041f\u0430\u043f\u043a\u0438",
                "\u0414\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u044b \u043d\u0430 \u043a\u043e\u043d\u0442\u0440\u043e\u043b\u0435"
            )
        }
    }
    // The selection holds a tab title string, and the bottom bar and content match on those same
    // strings. A title edited in only one place renders nothing for that tab.
    var selectedTab by remember(tabs) { mutableStateOf(tabs.first()) }
    // With a quick action nothing is shown at first
    var sheets by remember(addToFavoritesInfo.quickAction) {
        // PromptAction.Hidden is the entry for the root tabbed sheet. Keyed on quickAction, so a
        // new quick action rebuilds the stack from scratch.
        mutableStateOf(
            if (addToFavoritesInfo.quickAction == null) listOf<PromptAction>(PromptAction.Hidden) else emptyList()
        )
    }
    // Non-null while an error message is pending.
    var alertVisuals by remember { mutableStateOf<AlertVisuals?>(null) }
    // Set for the duration of any add request.
    var progress by remember { mutableStateOf(false) }
    var overrideControlType by remember { mutableStateOf<DocViewInfoForControl.ControlType?>(null) }
    // A value the user picks in a sheet wins over the document's own control type. Until then, the
    // document's value is used.
    val controlType by remember {
        derivedStateOf { overrideControlType ?: addToFavoritesInfo.docViewInfo.controlType }
    }
    var overrideForceReplace by remember { mutableStateOf<Boolean?>(null) }
    val forceReplace by remember {
        derivedStateOf { overrideForceReplace ?: addToFavoritesInfo.docViewInfo.forceReplace }
    }
    // The control type prompt reported for the current document. The control tab reads it before
    // any add is attempted.
    var promptControlType by remember { mutableStateOf<ControlResult.PromptControlType?>(null) }

    // Appended on top of the current stack, so the root sheet stays composed underneath.
    val openBookmarkFolders: () -> Unit = { sheets = sheets + PromptAction.SelectBookmarkFolder }
    val openNewFolder: () -> Unit = { sheets = sheets + PromptAction.NewFolder }

    val addBookmark: suspend () -> Unit = {
        try {
            progress = true
            // The bookmark-only path passes false, while addBookmarkAndControl passes true for the
            // same callback.
            when (val result = getAddBookmarkResult(false)) {
                is BookmarkSyncResult.Added, is BookmarkSyncResult.Updated -> {
                    rootDialogState.hide()
                    // When no sheet is open (quick-action flow), nothing else ends the dialog, so
                    // dismiss here.
                    if (sheets.isEmpty()) {
                        onDismiss()
                    }
                }

                is BookmarkSyncResult.Failure -> when (result.reason) {
                    BookmarkSyncResult.Reason.BookmarkExists -> {
                        alertVisuals = AlertVisuals(
                            "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u0437\u0430\u043a\u043b\u0430\u0434\u043a\u0443",
                            "\u0422\u0430\u043a\u0430\u044f \u0437\u0430\u043a\u043b\u0430\u0434\u043a\u0430 \u0443\u0436\u0435 \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u0430 \u0432 \u0434\u0430\u043d\u043d\u043e\u0439 \u043f\u0430\u043f\u043a\u0435"
                        )
                    }

                    BookmarkSyncResult.Reason.DocumentExists -> {
                        alertVisuals = AlertVisuals(
                            "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0434\u043e\u0431\u0430\u0432\u0438\u0442\u044c \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442",
                            "\u042d\u0442\u043e\u0442 \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442 \u0443\u0436\u0435 \u0441\u043e\u0434\u0435\u0440\u0434\u0438\u0442\u0441\u044f \u0432 \u043f\u0430\u043f\u043a\u0435"
                        )
                    }

                    // A cancelled sync shows no alert and leaves the sheets as they are.
                    BookmarkSyncResult.Reason.Cancelled -> {}

                    BookmarkSyncResult.Reason.FolderNotFound -> {
                        alertVisuals = AlertVisuals(
                            "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u0437\u0430\u043a\u043b\u0430\u0434\u043a\u0443",
                            "\u041f\u0430\u043f\u043a\u0430 \u0434\u043b\u044f \u0434\u043e\u0431\u0430\u0432\u043b\u0435\u043d\u0438\u044f \u0437\u0430\u043a\u043b\u0430\u0434\u043a\u0438 \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d\u0430"
                        )
                    }

                    is BookmarkSyncResult.Reason.Unknown -> {
                        alertVisuals = AlertVisuals(
                            "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u0437\u0430\u043a\u043b\u0430\u0434\u043a\u0443",
                            "\u043e\u0448\u0438\u0431\u043a\u0430"
                        )
                    }
                }
            }
        } finally {
            // Runs on failure and coroutine cancellation too, so the progress dialog never sticks.
            progress = false
        }
    }

    var bookmarkSyncResult by remember { mutableStateOf<BookmarkSyncResult?>(null) }

    val addToControl: suspend () -> Unit = {
        try {
            progress = true
            // Overrides stay null until the user answers a prompt sheet. bookmarkSyncResult is
            // non-null only when this runs after a bookmark was added in the same action.
            when (val result = getAddToControlResult(overrideControlType, overrideForceReplace, bookmarkSyncResult)) {
                ControlResult.Added, is ControlResult.Updated -> {
                    rootDialogState.hide()
                    // Same rule as the bookmark path: dismiss directly only when no sheet is open.
                    if (sheets.isEmpty()) {
                        onDismiss()
                    }
                }

                is ControlResult.Failure -> {
                    val message = when (val reason = result.reason) {
                        ControlResult.Reason.BaseNotAllowed ->
                            "\u0414\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u044b \u0438\u0437 \u0434\u0430\u043d\u043d\u043e\u0433\u043e \u0418\u0411 \u043d\u0435\u043b\u044c\u0437\u044f \u043f\u043e\u0441\u0442\u0430\u0432\u0438\u0442\u044c \u043d\u0430 \u043a\u043e\u043d\u0442\u0440\u043e\u043b\u044c."

                        ControlResult.Reason.EditionNotAllowed ->
                            "\u041d\u0430 \u043a\u043e\u043d\u0442\u0440\u043e\u043b\u044c \u043c\u043e\u0436\u043d\u043e \u043f\u043e\u0441\u0442\u0430\u0432\u0438\u0442\u044c \u0442\u043e\u043b\u044c\u043a\u043e \u0434\u0435\u0439\u0441\u0442\u0432\u0443\u044e\u0449\u0443\u044e \u0440\u0435\u0434\u0430\u043a\u0446\u0438\u044e, \u0438\u043b\u0438 \u0440\u0435\u0434\u0430\u043a\u0446\u0438\u044e \u0441 \u0438\u0437\u043c\u0435\u043d\u0435\u043d\u0438\u044f\u043c\u0438, \u043d\u0435 \u0432\u0441\u0442\u0443\u043f\u0438\u0432\u0448\u0438\u043c\u0438 \u0432 \u0441\u0438\u043b\u0443."

                        ControlResult.Reason.AlreadyOnControl ->
                            "\u042d\u0442\u043e\u0442 \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442 \u0443\u0436\u0435 \u043f\u043e\u0441\u0442\u0430\u0432\u043b\u0435\u043d \u043d\u0430 \u043a\u043e\u043d\u0442\u0440\u043e\u043b\u044c!"

                        is ControlResult.Reason.FragmentOnControl ->
                            "\u0424\u0440\u0430\u0433\u043c\u0435\u043d\u0442 \u0443\u0436\u0435 \u043f\u043e\u0441\u0442\u0430\u0432\u043b\u0435\u043d \u043d\u0430 \u043a\u043e\u043d\u0442\u0440\u043e\u043b\u044c."

                        is ControlResult.Reason.Unknown -> if (reason.error is HttpException) {
                            "\u0427\u0442\u043e-\u0442\u043e \u043f\u043e\u0448\u043b\u043e \u043d\u0435 \u0442\u0430\u043a. \u041f\u043e\u0436\u0430\u043b\u0443\u0439\u0441\u0442\u0430, \u043f\u043e\u043f\u0440\u043e\u0431\u0443\u0439\u0442\u0435 \u043f\u043e\u0437\u0436\u0435."
                        } else {
                            "\u041f\u0440\u043e\u0432\u0435\u0440\u044c\u0442\u0435 \u043f\u043e\u0434\u043a\u043b\u044e\u0447\u0435\u043d\u0438\u0435 \u043a \u0438\u043d\u0442\u0435\u0440\u043d\u0435\u0442\u0443."
                        }
                    }
                    alertVisuals = AlertVisuals(
                        "\u041d\u0435 \u0441\u043c\u043e\u0433\u043b\u0438 \u043f\u043e\u0441\u0442\u0430\u0432\u0438\u0442\u044c \u043d\u0430 \u043a\u043e\u043d\u0442\u0440\u043e\u043b\u044c.",
                        message
                    )
                }

                is ControlResult.PromptControlType -> {
                    // Replaces the whole stack, so the root sheet and its LaunchedEffect leave
                    // composition. Confirming in this sheet calls addToControl again with
                    // overrideControlType set.
                    sheets = listOf(PromptAction.ChooseControlType(result))
                }

                is ControlResult.PromptReplace -> {
                    // Same stack replacement as above. The retry carries overrideForceReplace
                    // chosen in the replace sheet.
                    sheets = listOf(PromptAction.ReplaceControl(result))
                }
            }
        } finally {
            progress = false
        }
    }

    val addBookmarkAndControl: suspend () -> Unit = {
        try {
            progress = true
            when (val result = getAddBookmarkResult(true)) {
                is BookmarkSyncResult.Added, is BookmarkSyncResult.Updated -> {
                    // Must be stored before addToControl runs, because addToControl reads it as
                    // its third argument. addToControl's own finally clears progress first, then
                    // this one clears it again.
                    bookmarkSyncResult = result
                    addToControl()
                }

                is BookmarkSyncResult.Failure -> when (result.reason) {
                    BookmarkSyncResult.Reason.BookmarkExists -> {
                        alertVisuals = AlertVisuals(
                            "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u0437\u0430\u043a\u043b\u0430\u0434\u043a\u0443",
                            "\u0422\u0430\u043a\u0430\u044f \u0437\u0430\u043a\u043b\u0430\u0434\u043a\u0430 \u0443\u0436\u0435 \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u0430 \u0432 \u0434\u0430\u043d\u043d\u043e\u0439 \u043f\u0430\u043f\u043a\u0435"
                        )
                    }

                    BookmarkSyncResult.Reason.DocumentExists -> {
                        alertVisuals = AlertVisuals(
                            "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0434\u043e\u0431\u0430\u0432\u0438\u0442\u044c \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442",
                            "\u042d\u0442\u043e\u0442 \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442 \u0443\u0436\u0435 \u0441\u043e\u0434\u0435\u0440\u0434\u0438\u0442\u0441\u044f \u0432 \u043f\u0430\u043f\u043a\u0435"
                        )
                    }

                    // Cancelled is silent here as well, and addToControl is not attempted.
                    BookmarkSyncResult.Reason.Cancelled -> {}

                    BookmarkSyncResult.Reason.FolderNotFound -> {
                        alertVisuals = AlertVisuals(
                            "\u041d\u0435 \u0443\u0434\u0430\u043b\u043e\u0441\u044c \u0443\u0441\u0442\u0430\u043d\u043e\u0432\u0438\u0442\u044c \u0437\u0430\u043a\u043b\u0430\u0434\u043a\u0443",
                            "\u041f\u0430\u043f\u043a\u0430 \u0434\u043b\u044f \u0434\u043e\u0431\u0430\u0432\u043b\u0435\u043d\u0438\u044f \u0437\u0430\u043a\u043b\u0430\u0434\u043a\u0438 \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d\u0430"
                        )
                    }

                    is BookmarkSyncResult.Reason.Unknown -> {
                        // Non-HTTP errors get the other message, matching the control failure
                        // texts.
                        val error = (result.reason as BookmarkSyncResult.Reason.Unknown).error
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
            progress = false
        }
    }

    val addToFolder: suspend (String) -> Unit = { folderId ->
        try {
            progress = true
            when (val result = getAddToFolderResult(folderId)) {
                is AddToFolderResult.Success -> {
                    rootDialogState.hide()
                    // Same direct-dismiss rule when no sheet is open.
                    if (sheets.isEmpty()) {
                        onDismiss()
                    }
                }

                is AddToFolderResult.Failure -> {
                    alertVisuals = AlertVisuals(
                        "\u041d\u0435 \u0441\u043c\u043e\u0433\u043b\u0438 \u0434\u043e\u0431\u0430\u0432\u0438\u0442\u044c \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442 \u0432 \u043f\u0430\u043f\u043a\u0443",
                        when (val reason = result.reason) {
                            is AddToFolderResult.Reason.FolderGroup ->
                                "\u0414\u043e\u043a\u0443\u043c\u0435\u043d\u0442 \u043d\u0435\u043b\u044c\u0437\u044f \u0434\u043e\u0431\u0430\u0432\u0438\u0442\u044c \u0432 \u0433\u0440\u0443\u043f\u043f\u0443 \u043f\u0430\u043f\u043e\u043a"

                            is AddToFolderResult.Reason.NoFolderSelected ->
                                "\u041d\u0435\u043e\u0431\u0445\u043e\u0434\u0438\u043c\u043e \u0432\u044b\u0431\u0440\u0430\u0442\u044c \u043f\u0430\u043f\u043a\u0443 \u0434\u043b\u044f \u0434\u043e\u0431\u0430\u0432\u043b\u0435\u043d\u0438\u044f \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u0430"

                            is AddToFolderResult.Reason.Unknown -> if (reason.error is HttpException) {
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
            progress = false
        }
    }

    // Removes every entry equal to the given sheet. Repeated opens of the same sheet therefore all
    // close together.
    val closeSheet: (PromptAction) -> Unit = { sheet -> sheets = sheets.filter { it != sheet } }

    // Every open sheet is composed in list order
    for (sheet in sheets) {
        when (sheet) {
            PromptAction.Hidden -> {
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
                    { coroutineScope.launch { addToControl() } },
                    promptControlType,
                    controlType,
                    { overrideControlType = it },
                    { folderId -> coroutineScope.launch { addToFolder(folderId) } },
                    openNewFolder
                )
                // Re-queried whenever docViewInfo changes. It is cancelled once the root entry
                // leaves the stack. promptControlType stays null until the first result arrives.
                LaunchedEffect(addToFavoritesInfo.docViewInfo) {
                    promptControlType = willPromptControlType()
                }
            }

            is PromptAction.ChooseControlType -> ControlTypeSheet(
                rootDialogState,
                sheet.prompt,
                controlType,
                { overrideControlType = it },
                { coroutineScope.launch { addToControl() } }
            )

            is PromptAction.ReplaceControl -> ReplaceControlSheet(
                rootDialogState,
                sheet.prompt,
                forceReplace,
                { overrideForceReplace = it },
                { coroutineScope.launch { addToControl() } }
            )

            is PromptAction.NewFolder -> {
                // The id is generated once while the sheet stays open
                val folderId = remember { UUID.randomUUID().toString() }
                // Closing removes only this entry from the stack; the folder id is dropped with
                // it.
                NewFolderSheet({ closeSheet(sheet) }, folderId = folderId)
            }

            is PromptAction.SelectBookmarkFolder -> BookmarkFoldersSheet(
                bookmarkFoldersContent,
                { closeSheet(sheet) }
            )
        }
    }

    // Drawn after the sheets so it appears above them while any request runs.
    if (progress) {
        ProgressDialog()
    }

    // A non-null value shows the message dialog. Closing it clears the value, and in the
    // quick-action flow (empty stack) also ends the whole dialog.
    alertVisuals?.let { visuals ->
        MessageDialog(visuals.title, visuals.message) {
            alertVisuals = null
            if (sheets.isEmpty()) {
                onDismiss()
            }
        }
    }

    // Only the AddToControl quick action starts work without user input. Any other non-null quick
    // action leaves the stack empty and shows nothing here. Re-runs if quickAction changes.
    LaunchedEffect(addToFavoritesInfo.quickAction) {
        if (addToFavoritesInfo.quickAction == AddToFavoritesInfo.QuickAction.AddToControl) {
            // Sheets are empty here, so success dismisses directly. A prompt result pushes a
            // single prompt sheet instead.
            addToControl()
        }
    }
}

/**
 * Root tabbed sheet. The first tab edits bookmark fields, the second works with folders, the third
 * sets control. Each tab has its own bottom bar and content, selected by title.
 */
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
        Modifier.f(),
        dialogState,
        topBar = {
            DialogTopAppBar(
                "\u0414\u043e\u0431\u0430\u0432\u043b\u0435\u043d\u0438\u0435 \u0432 \u0418\u0437\u0431\u0440\u0430\u043d\u043d\u043e\u0435",
                {
                    // Only hides the dialog state. Any dismissal work is left to that state.
                    IconButton(onClick = { dialogState.hide() }) {
                        Icon(Icons.Filled.Close, contentDescription = null)
                    }
                },
                appBarColor
            )
        },
        bottomBar = {
            when (selectedTab) {
                "\u0417\u0430\u043a\u043b\u0430\u0434\u043a\u0438" -> BookmarksBottomBar(
                    addToFavoritesInfo,
                    {
                        // Without a chosen folder the folder picker is opened first
                        if (bookmarksAddParams.folder == null) {
                            onOpenBookmarkFolders()
                        } else {
                            onAddBookmarkAndControl()
                        }
                    },
                    {
                        // Same folder rule for the bookmark-only action.
                        if (bookmarksAddParams.folder == null) {
                            onOpenBookmarkFolders()
                        } else {
                            onAddBookmark()
                        }
                    }
                )

                "\u041f\u0430\u043f\u043a\u0438" -> FoldersBottomBar(onAddToFolder, onNewFolder)

                "\u0414\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u044b \u043d\u0430 \u043a\u043e\u043d\u0442\u0440\u043e\u043b\u0435" ->
                    ControlBottomBar(onAddToControl)

                else -> {}
            }
        },
        content = {
            Heading(addToFavoritesInfo.docName, selectedTab, tabs, onTabSelected)
            when (selectedTab) {
                "\u0417\u0430\u043a\u043b\u0430\u0434\u043a\u0438" -> BookmarksContent(
                    onOpenBookmarkFolders,
                    bookmarksAddParams.folderName,
                    bookmarksAddParams.name,
                    onBookmarkNameChange,
                    bookmarksAddParams.fragmentText,
                    bookmarksAddParams.comment,
                    onCommentChange,
                    bookmarksAddParams.withControl,
                    onWithControlChange
                )

                "\u041f\u0430\u043f\u043a\u0438" -> FoldersContent(onNewFolder)

                "\u0414\u043e\u043a\u0443\u043c\u0435\u043d\u0442\u044b \u043d\u0430 \u043a\u043e\u043d\u0442\u0440\u043e\u043b\u0435" ->
                    ControlContent(controlType, promptControlType, onControlTypeChange)

                else -> {}
            }
        }
    )
}

/**
 * Document title followed by the tab selector. Both blocks share the same 16 dp horizontal and 12
 * dp vertical padding.
 */
@Composable
private fun Heading(
    docName: DocName,
    selectedTab: String,
    tabs: List<String>,
    onTabSelected: (String) -> Unit,
) {
    // Parts are joined with single spaces, e.g. "P", "N", "S" gives "P N S". Recomputed only when
    // docName changes.
    val title = remember(docName) {
        listOf(docName.prefix, docName.name, docName.suffix).joinToString(" ")
    }
    Box(modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp)) {
        Text(
            title,
            color = headingTextColor,
            fontWeight = FontWeight.k(),
            overflow = TextOverflow.b(),
            maxLines = 5,
            style = MaterialTheme.c().c()
        )
    }
    Column(
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            "\u0414\u043e\u0431\u0430\u0432\u0438\u0442\u044c \u0432 \u0440\u0430\u0437\u0434\u0435\u043b",
            style = MaterialTheme.c().c()
        )
        TabSelector(Modifier.h(), selectedTab, tabs, onTabSelected)
    }
}
