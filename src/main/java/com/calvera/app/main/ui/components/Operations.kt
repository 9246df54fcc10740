/*
 * Composables that turn an OperationState into UI for nine operation kinds. Each function picks
 * its own operation singleton and reacts only to InProgress, Done and Unconfirmed states whose
 * operationSpec equals it. For those it shows a progress overlay, a success snackbar or error
 * dialog, or a confirmation dialog. Other specs and other state types render nothing, so the same
 * state can be passed to several of these functions and only the matching one reacts. Dismiss and
 * one-shot flags are remembered with the operationState as key, so they reset whenever an unequal
 * state arrives. The folder functions also report results through onSuccess and can call onRetry
 * from the error dialog.
 */
package com.calvera.app.main.ui.components

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import com.calvera.app.main.ui.operations.ConditionalOperation
import com.calvera.app.main.ui.operations.DisabledOperation
import com.calvera.app.main.ui.operations.DeleteFoldersParams
import com.calvera.app.main.ui.operations.EnabledOperation
import com.calvera.app.main.ui.operations.ExtendedUnrestrictedOperation
import com.calvera.app.main.ui.operations.GuardedOperation
import com.calvera.app.main.ui.operations.HiddenOperation
import com.calvera.app.main.ui.operations.OpenOperation
import com.calvera.app.main.ui.operations.OperationState
import com.calvera.app.main.ui.operations.ScopedOperation
import com.calvera.app.main.ui.operations.UnrestrictedOperation
import com.calvera.app.main.ui.tools.pluralForm
import com.calvera.app.main.ui.tools.runBoth
import com.calvera.app.storage.bookmarks.OfflineDocDb as BookmarkRecord
import com.calvera.app.util.recordException
import com.calvera.online.retrofit.model.PushSubscription
import app.search.ControlListItem
import app.search.SyncResult as FoldersResult
import app.search.SyncResult.AddedResult.AddedFolder
import app.search.SyncResult.AddedResult.AddedGroup

import retrofit2.HttpException

/**
 * Handles DisabledOperation.INSTANCE. It shows ModalProgress while running, a snackbar when the
 * Result<PushSubscription> succeeds, and a dismissible error dialog on failure, with the failure
 * also passed to recordException.
 */
@Composable
fun OpPushSubscribe(
    operationState: OperationState,
    snackbarHostState: SnackbarHostState
) {
    // Stays true until the user dismisses the error dialog. Because it is keyed on operationState,
    // any new state that is not equal to the previous one starts with the flag true again.
    var showError by remember(operationState) { mutableStateOf(true) }
    val operation = DisabledOperation.INSTANCE

    // Only three state types are handled here; the else branch draws nothing for every other
    // OperationState.
    when (operationState) {
        is OperationState.InProgress -> {
            // A when used as a statement need not be exhaustive, so a spec other than this
            // operation falls through and nothing is drawn.
            when (operationState.operationSpec) {
                operation ->
                    ModalProgress()
            }
        }
        is OperationState.Done -> {
            when (operationState.operationSpec) {
                // The type argument in this cast is erased, so at runtime only the Result wrapper
                // is checked, not the PushSubscription inside.
                operation -> {
                    (operationState.outputData as Result<PushSubscription>).fold(
                        onSuccess = {
                            LaunchedEffect(operationState) {
                                // LaunchedEffect keyed on operationState runs this block once per
                                // state rather than on every recomposition, and showSnackbar
                                // suspends inside that coroutine.
                                snackbarHostState.showSnackbar(YellowToastVisuals(
                                    "Уведомления включены"
                                ))
                            }
                        },
                        onFailure = { exception ->
                            recordException(exception)
                            if (showError) {
                                // The dismiss lambda clears showError, so the dialog leaves
                                // composition on the next recomposition and stays hidden until a
                                // new operationState resets the flag.
                                ErrorAlertDialog(
                                    "Не смогли включить уведомления",
                                    exception
                                ) { showError = false }
                            }
                        }
                    )
                }
            }
        }
        is OperationState.Unconfirmed -> {
            when (operationState.operationSpec) {
                operation -> {
                    // For this spec an Unconfirmed state is not expected. When
                    // operation.isVisible() returns true, it is treated as a missing confirmation
                    // handler and an IllegalArgumentException is thrown during composition. When
                    // isVisible() returns false, nothing is drawn.
                    if (operation.isVisible()) throw IllegalArgumentException(
                        """
            Did you forget to define unconfirmed handler in OperationState.switch?
            This OperationSpec requires confirmation.
            """
                    )
                }
            }
        }
        else -> Unit
    }

}

/**
 * Same shape as OpPushSubscribe, but for HiddenOperation.INSTANCE. Its Result<Unit> output carries
 * no data, so success only triggers the snackbar.
 */
@Composable
fun OpPushUnSubscribe(
    operationState: OperationState,
    snackbarHostState: SnackbarHostState
) {
    var showError by remember(operationState) { mutableStateOf(true) }
    val operation = HiddenOperation.INSTANCE

    when (operationState) {
        is OperationState.InProgress -> {
            when (operationState.operationSpec) {
                operation ->
                    ModalProgress()
            }
        }
        is OperationState.Done -> {
            when (operationState.operationSpec) {
                operation -> {
                    (operationState.outputData as Result<Unit>).fold(
                        onSuccess = {
                            LaunchedEffect(operationState) {
                                snackbarHostState.showSnackbar(YellowToastVisuals(
                                    "Уведомления отключены"
                                ))
                            }
                        },
                        onFailure = { exception ->
                            recordException(exception)
                            if (showError) {
                                ErrorAlertDialog(
                                    "Не смогли отключить уведомления",
                                    exception
                                ) { showError = false }
                            }
                        }
                    )
                }
            }
        }
        is OperationState.Unconfirmed -> {
            when (operationState.operationSpec) {
                operation -> {
                    if (operation.isVisible()) throw IllegalArgumentException(
                        """
            Did you forget to define unconfirmed handler in OperationState.switch?
            This OperationSpec requires confirmation.
            """
                    )
                }
            }
        }
        else -> Unit
    }

}

/**
 * Handles EnabledOperation.INSTANCE, whose output is a Result over the ControlListItem entries
 * that were processed. On failure, the error text counts the failed items from the exception's
 * suppressed list.
 */
@Composable
fun OpControlSee(
    operationState: OperationState,
    snackbarHostState: SnackbarHostState
) {
    var showError by remember(operationState) { mutableStateOf(true) }
    val operation = EnabledOperation.INSTANCE
    when (operationState) {
        is OperationState.InProgress -> {
            when (operationState.operationSpec) {
                operation ->
                    ModalProgress()
            }
        }
        is OperationState.Done -> {
            when (operationState.operationSpec) {
                // There is no showSuccess flag in this function, so the toast relies only on the
                // LaunchedEffect key to appear once per state.
                operation -> {
                    (operationState.outputData as Result<List<ControlListItem>>).fold(
                        onSuccess = { data ->
                            LaunchedEffect(operationState) {
                                // The text is chosen by list size: exactly one item gives the
                                // singular message and any other size gives the plural one. takeIf
                                // then drops an empty list. For size 0, the plural visuals are
                                // built, takeIf yields null and showSnackbar is skipped.
                                YellowToastVisuals(
                                    if (data.size == 1)
                                        "Документ помечен просмотренным"
                                    else
                                        "Документы помечены просмотренными"
                                ).takeIf { data.isNotEmpty() }
                                    ?.let { snackbarHostState.showSnackbar(it) }
                            }
                        },
                        onFailure = { exception ->
                            if (showError) {
                                // The failed count is one for the thrown exception plus one per
                                // suppressed exception. For example, two suppressed exceptions
                                // give pluralForm(3, ...), and none gives pluralForm(1, ...).
                                val ruPlural6_all = exception.suppressed.let {
                                    pluralForm(it.size + 1, "документ", "документа", "документов", true)
                                }
                                ErrorAlertDialog(
                                    "Не смогли пометить $ruPlural6_all просмотренными",
                                    exception
                                ) { showError = false }
                            }
                        }
                    )
                }
            }
        }
        is OperationState.Unconfirmed -> {
            when (operationState.operationSpec) {
                operation -> {
                    if (operation.isVisible()) throw IllegalArgumentException(
                        """
            Did you forget to define unconfirmed handler in OperationState.switch?
            This OperationSpec requires confirmation.
            """
                    )
                }
            }
        }
        else -> Unit
    }

}

/**
 * Handles UnrestrictedOperation.INSTANCE in the same way as OpControlSee, except that this spec
 * goes through confirmation: its Unconfirmed branch shows ConfirmationDialog instead of throwing.
 */
@Composable
fun OpControlStop(
    operationState: OperationState,
    snackbarHostState: SnackbarHostState
) {
    var showError by remember(operationState) { mutableStateOf(true) }
    val operation = UnrestrictedOperation.INSTANCE

    when (operationState) {
        is OperationState.InProgress -> {
            when (operationState.operationSpec) {
                operation ->
                    ModalProgress()
            }
        }
        is OperationState.Done -> {
            when (operationState.operationSpec) {
                operation -> {
                    (operationState.outputData as Result<List<ControlListItem>>).fold(
                        onSuccess = { data ->
                            LaunchedEffect(operationState) {
                                YellowToastVisuals(
                                    if (data.size == 1)
                                        "Документ снят с контроля"
                                    else
                                        "Документы сняты с контроля"
                                ).takeIf { data.isNotEmpty() }
                                    ?.let { snackbarHostState.showSnackbar(it) }
                            }
                        },
                        onFailure = { exception ->
                            if (showError) {
                                val ruPlural6_all = exception.suppressed.let {
                                    pluralForm(it.size + 1, "документ", "документа", "документов", true)
                                }
                                ErrorAlertDialog(
                                    "Не смогли снять $ruPlural6_all с контроля",
                                    exception
                                ) { showError = false }
                            }
                        }
                    )
                }
            }
        }
        is OperationState.Unconfirmed -> {
            when (operationState.operationSpec) {
                operation -> {
                    // The message counts the pending items from inputData, cast to
                    // List<ControlListItem>. Cancel and confirm go straight to the state's
                    // onCancel and onConfirm, so this composable keeps no confirmation state of
                    // its own.
                    ConfirmationDialog(
                        "Вы собираетесь снять ${
                            pluralForm((operationState.inputData as List<ControlListItem>).size,
                                "документ", "документа", "документов", true)
                        } с контроля.",
                        "Снять с контроля",
                        operationState.onCancel,
                        operationState.onConfirm
                    )
                }
            }
        }
        else -> Unit
    }

}

/**
 * Handles OpenOperation.INSTANCE over BookmarkRecord entries, which is OfflineDocDb imported under
 * that alias. The running state draws nothing, success and failure follow the same pattern as the
 * control operations, and Unconfirmed asks for confirmation.
 */
@Composable
fun OpStorageDelete(
    operationState: OperationState,
    snackbarHostState: SnackbarHostState
) {
    var showError by remember(operationState) { mutableStateOf(true) }
    val operation = OpenOperation.INSTANCE

    when (operationState) {
        is OperationState.InProgress -> {
            when (operationState.operationSpec) {
                // no progress indicator for this operation
                operation -> { }
            }
        }
        is OperationState.Done -> {
            when (operationState.operationSpec) {
                operation -> {
                    (operationState.outputData as Result<List<BookmarkRecord>>).fold(
                        onSuccess = { data ->
                            LaunchedEffect(operationState) {
                                YellowToastVisuals(
                                    if (data.size == 1)
                                        "Загруженный документ удалён"
                                    else
                                        "Загруженные документы удалены"
                                ).takeIf { data.isNotEmpty() }
                                    ?.let { snackbarHostState.showSnackbar(it) }
                            }
                        },
                        onFailure = { exception ->
                            if (showError) {
                                // With no suppressed exceptions, pluralForm is not called at all
                                // and the fixed singular phrase is used. With one suppressed
                                // exception it gives pluralForm(2, ...). These three forms are
                                // passed without the trailing true argument that the other calls
                                // use.
                                val ruPlural6_all =
                                    exception.suppressed.takeIf { it.isNotEmpty() }
                                        ?.let {
                                            pluralForm(it.size + 1,
                                                "загруженный документ",
                                            "загруженных документа",
                                            "загруженных документов")
                                        } ?: "загруженный документ"
                                ErrorAlertDialog(
                                    "Не смогли удалить $ruPlural6_all",
                                    exception
                                ) { showError = false }
                            }
                        }
                    )
                }
            }
        }
        is OperationState.Unconfirmed -> {
            when (operationState.operationSpec) {
                operation -> {
                    // Counts the records from inputData, cast to List<BookmarkRecord>, and passes
                    // the trailing true argument that the failure text omits.
                    ConfirmationDialog(
                        "Вы собираетесь удалить ${
                            pluralForm((operationState.inputData as List<BookmarkRecord>).size,
                                "загруженный документ",
                                "загруженных документа",
                                "загруженных документов", true
                            )
                        }.",
                        "Удалить",
                        operationState.onCancel,
                        operationState.onConfirm
                    )
                }
            }
        }
        else -> Unit
    }

}

/**
 * Handles GuardedOperation.INSTANCE. Its output is a FoldersResult rather than a Result: an
 * AddedResult is reported to onSuccess as an AddedFolder, and an Error is shown with text from
 * reasonText and an optional retry.
 */
@Composable
fun OpFolderAddFolder(
    operationState: OperationState,
    snackbarHostState: SnackbarHostState,
    onRetry: () -> Unit = { },
    onSuccess: (AddedFolder) -> Unit = { },
) {
    var showError by remember(operationState) { mutableStateOf(true) }
    // A second one-shot flag, also keyed on operationState. Once the success effect finishes it is
    // set to false, so the success branch leaves composition and onSuccess is not called again for
    // this state.
    var showSuccess by remember(operationState) { mutableStateOf(true) }
    val operation = GuardedOperation.INSTANCE

    when (operationState) {
        is OperationState.InProgress -> {
            when (operationState.operationSpec) {
                operation -> ModalProgress()
            }
        }
        is OperationState.Done -> {
            when (operationState.operationSpec) {
                operation -> {
                    // outputData is cast to FoldersResult and branched on its subtype. The
                    // AddedResult branch then casts outputData again, this time to AddedFolder.
                    when (val created = operationState.outputData as FoldersResult) {
                        is FoldersResult.AddedResult -> {
                            if (showSuccess) {
                                LaunchedEffect(operationState) {
                                    // onSuccess is called before the snackbar, so the caller is
                                    // notified without waiting on showSnackbar, which suspends
                                    // until the snackbar is dismissed. The toast then appears only
                                    // for a non-empty id: an empty id still calls onSuccess but
                                    // skips the snackbar.
                                    onSuccess(operationState.outputData as AddedFolder)
                                    YellowToastVisuals(
                                        "Папка создана"
                                    ).takeIf { (operationState.outputData as AddedFolder).id.isNotEmpty() }
                                        ?.let { snackbarHostState.showSnackbar(it) }
                                    // Reached only after showSnackbar returns. Clearing the flag
                                    // recomposes without this effect.
                                    showSuccess = false
                                }
                            }
                        }
                        is FoldersResult.Error -> {
                            if (showError) {
                                // The callback is the retry lambda joined through runBoth with one
                                // that clears showError. Its onRetry call is guarded by
                                // UnknownReason, so known reasons such as NoConnection or
                                // AlreadyExists never retry from here.
                                ErrorAlertDialog(
                                    "Не смогли создать папку",
                                    reasonText(created.reason),
                                    ({ if (created.reason is FoldersResult.ErrorReason.UnknownReason) {
                                            onRetry()
                                        } }).runBoth(
                                        { showError = false }
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
        is OperationState.Unconfirmed -> {
            when (operationState.operationSpec) {
                operation -> {
                    if (operation.isVisible()) throw IllegalArgumentException(
                        """
            Did you forget to define unconfirmed handler in OperationState.switch?
            This OperationSpec requires confirmation.
            """
                    )
                }
            }
        }
        else -> Unit
    }

}

/**
 * Mirror of OpFolderAddFolder for ConditionalOperation.INSTANCE, reporting an AddedGroup instead
 * of an AddedFolder. reasonText supplies the same error texts, including the one for
 * MaxDepthReached.
 */
@Composable
fun OpFolderAddGroup(
    operationState: OperationState,
    snackbarHostState: SnackbarHostState,
    onRetry: () -> Unit = { },
    onSuccess: (AddedGroup) -> Unit = { },
) {
    var showError by remember(operationState) { mutableStateOf(true) }
    var showSuccess by remember(operationState) { mutableStateOf(true) }
    val operation = ConditionalOperation.INSTANCE

    when (operationState) {
        is OperationState.InProgress -> {
            when (operationState.operationSpec) {
                operation -> ModalProgress()
            }
        }
        is OperationState.Done -> {
            when (operationState.operationSpec) {
                operation -> {
                    when (val created = operationState.outputData as FoldersResult) {
                        is FoldersResult.AddedResult -> {
                            if (showSuccess) {
                                LaunchedEffect(operationState) {
                                    // Same order as in OpFolderAddFolder: notify first, then show
                                    // the snackbar only for a non-empty group id, then clear
                                    // showSuccess.
                                    onSuccess(operationState.outputData as AddedGroup)
                                    YellowToastVisuals(
                                        "Группа папок создана"
                                    ).takeIf { (operationState.outputData as AddedGroup).id.isNotEmpty() }
                                        ?.let { snackbarHostState.showSnackbar(it) }
                                    showSuccess = false
                                }
                            }
                        }
                        is FoldersResult.Error -> {
                            if (showError) {
                                ErrorAlertDialog(
                                    "Не смогли создать группу папок",
                                    reasonText(created.reason),
                                    ({ if (created.reason is FoldersResult.ErrorReason.UnknownReason) {
                                            onRetry()
                                        } }).runBoth(
                                        { showError = false }
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
        is OperationState.Unconfirmed -> {
            when (operationState.operationSpec) {
                operation -> {
                    if (operation.isVisible()) throw IllegalArgumentException(
                        """
            Did you forget to define unconfirmed handler in OperationState.switch?
            This OperationSpec requires confirmation.
            """
                    )
                }
            }
        }
        else -> Unit
    }

}

/**
 * Maps each folder error reason to user-facing text. The when is returned as an expression with no
 * else, so the compiler requires every ErrorReason case to be covered; a new reason will not
 * compile until it is mapped here. Several reasons share one text, for example FolderIsGroup and
 * ParentIsFolder.
 */
@Composable
private fun reasonText(reason: FoldersResult.ErrorReason): String {
    return when (reason) {
        FoldersResult.ErrorReason.ParentNotStored ->
            "Попытка использовать удалённый объект"
        FoldersResult.ErrorReason.MaxDepthReached ->
            "Невозможно добавить группу папок. Достигнут лимит вложенности"
        FoldersResult.ErrorReason.FolderIsGroup, FoldersResult.ErrorReason.ParentIsFolder ->
            "Попытка использовать некорректный объект"
        FoldersResult.ErrorReason.FolderNotFound, FoldersResult.ErrorReason.ParentNotFound ->
            "Попытка использовать несуществующий объект"
        FoldersResult.ErrorReason.NoConnection ->
            "Проверьте подключение к интернету."
        // LimitExceeded, AlreadyExists and NotAuthorized are not told apart for the user; all
        // three get the generic try-later text. For UnknownReason, a Retrofit HttpException (a
        // non-2xx response from the server) gets that same text, while any other throwable gets
        // the check-connection text.
        FoldersResult.ErrorReason.LimitExceeded, FoldersResult.ErrorReason.AlreadyExists,
        FoldersResult.ErrorReason.NotAuthorized ->
            "Что-то пошло не так. Пожалуйста, попробуйте позже."
        is FoldersResult.ErrorReason.UnknownReason ->
            if (reason.throwable is HttpException)
                "Что-то пошло не так. Пожалуйста, попробуйте позже."
            else
                "Проверьте подключение к интернету."
    }
}

/**
 * Handles ExtendedUnrestrictedOperation.INSTANCE. The confirmation wording depends on how many ids
 * are being deleted, success passes null to onSuccess, and retry is offered only when the failure
 * is an HttpException.
 */
@Composable
fun OpFolderDelete(
    operationState: OperationState,
    snackbarHostState: SnackbarHostState,
    onRetry: () -> Unit = { },
    onSuccess: (String?) -> Unit = { },
) {
    var showError by remember(operationState) { mutableStateOf(true) }
    var showSuccess by remember(operationState) { mutableStateOf(true) }
    val operation = ExtendedUnrestrictedOperation.INSTANCE

    when (operationState) {
        is OperationState.InProgress -> {
            when (operationState.operationSpec) {
                operation -> ModalProgress()
            }
        }
        is OperationState.Done -> {
            when (operationState.operationSpec) {
                operation -> {
                    (operationState.outputData as Result<List<String>>).fold(
                        onSuccess = { data ->
                            if (showSuccess) {
                                LaunchedEffect(operationState) {
                                    // The callback receives null, not any of the deleted ids held
                                    // in data.
                                    onSuccess(null)
                                    YellowToastVisuals(
                                        if (data.size == 1)
                                            "Папка удалена"
                                        else
                                            "Папки удалены"
                                    ).takeIf { data.isNotEmpty() }
                                        ?.let { snackbarHostState.showSnackbar(it) }
                                    showSuccess = false
                                }
                            }
                        },
                        onFailure = { exception ->
                            if (showError) {
                                // With no suppressed exceptions the fixed singular word is used.
                                // Otherwise pluralForm counts the thrown exception plus each
                                // suppressed one; for example, one suppressed exception gives
                                // pluralForm(2, ...).
                                val ruPlural_all = exception.suppressed
                                    .let {
                                        if (it.isEmpty())
                                            "папку"
                                        else
                                            pluralForm(it.size + 1, "папку", "папки", "папок")
                                    }
                                ErrorAlertDialog(
                                    "Не смогли удалить $ruPlural_all",
                                    exception,
                                    (
                                        {
                                            // Retry is limited to HttpException failures. For any
                                            // other exception, the joined callback only hides the
                                            // dialog.
                                            if (exception is HttpException)
                                                onRetry()
                                        }).runBoth(
                                        { showError = false }
                                    )
                                )
                            }
                        }
                    )
                }
            }
        }
        is OperationState.Unconfirmed -> {
            // There is no isVisible check here, because this spec always shows a confirmation. Its
            // wording comes from the idList size of the DeleteFoldersParams input: singular for
            // exactly one id and plural for any other count, including zero.
            when (operationState.operationSpec) {
                operation ->
                    ConfirmationDialog(
                        "Вы собираетесь безвозвратно удалить ${
                            (operationState.inputData as DeleteFoldersParams).idList
                                .size.let {
                                    if (it == 1) "папку и всё её содержимое" else "папки и всё их содержимое"
                                }
                        }",
                        "Удалить",
                        operationState.onCancel,
                        operationState.onConfirm
                    )

            }
        }
        else -> Unit
    }

}

/**
 * Handles ScopedOperation.INSTANCE with a Result<Boolean> output. onSuccess is called for any
 * successful result, but the snackbar appears only when the Boolean is true.
 */
@Composable
fun OpFolderRename(
    operationState: OperationState,
    snackbarHostState: SnackbarHostState,
    onRetry: () -> Unit = { },
    onSuccess: () -> Unit = { },
) {
    var showError by remember(operationState) { mutableStateOf(true) }
    var showSuccess by remember(operationState) { mutableStateOf(true) }
    val operation = ScopedOperation.INSTANCE

    when (operationState) {
        is OperationState.InProgress -> {
            when (operationState.operationSpec) {
                operation -> ModalProgress()
            }
        }
        is OperationState.Done -> {
            when (operationState.operationSpec) {
                operation -> {
                    (operationState.outputData as Result<Boolean>).fold(
                        onSuccess = { data ->
                            if (showSuccess) {
                                LaunchedEffect(operationState) {
                                    onSuccess()
                                    // For example, Result.success(false) still calls onSuccess and
                                    // clears showSuccess, but shows no snackbar.
                                    YellowToastVisuals(
                                        "Папка переименована"
                                    ).takeIf { data }
                                        ?.let { snackbarHostState.showSnackbar(it) }
                                    showSuccess = false
                                }
                            }
                        },
                        onFailure = { exception ->
                            if (showError) {
                                ErrorAlertDialog(
                                    "Не смогли переименовать папку",
                                    exception,
                                    (
                                        {
                                            // As in OpFolderDelete, only an HttpException triggers
                                            // onRetry; any other failure just closes the dialog.
                                            if (exception is HttpException)
                                                onRetry()
                                        }).runBoth(
                                        { showError = false }
                                    )
                                )
                            }
                        }
                    )
                }
            }
        }
        is OperationState.Unconfirmed -> {
            when (operationState.operationSpec) {
                operation ->
                    if (operation.isVisible())
                        throw IllegalArgumentException(
                            """
            Did you forget to define unconfirmed handler in OperationState.switch?
            This OperationSpec requires confirmation.
            """
                        )
            }
        }
        else -> Unit
    }

}
