/*
 * Runs bookmark, folder and document edits and deletions against the repository one at a time, and
 * publishes their progress as a StateFlow of OperationState. A separate StateFlow describes which
 * edit dialog should be shown. Each public action packs its arguments into a BmOperationParams and
 * hands it to launchOperation. That method starts a coroutine in the supplied scope, drops the
 * request if another operation holds the mutex, and for deletions waits in Unconfirmed until
 * confirmOperation or cancelConfirmation moves the state on. The matching repository call then
 * runs under InProgress, an apply helper turns its result into Success or Error, and dismissError
 * returns any ResultState to Idle.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components

import app.search.AddToOfflineResult
import com.calvera.app.util.recordException
import com.calvera.app.util.setCustomKey
import com.calvera.onlinex.repository.Repository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import retrofit2.HttpException

/**
 * Operations are children of the given scope, so cancelling the scope also cancels a pending
 * confirmation wait or a running request; the finally block still releases the mutex.
 */
class BookmarksOperationManager(online: Repository, private val scope: CoroutineScope) {

    val repository: Repository = online

    /**
     * Lifecycle of the current operation: Idle, Unconfirmed for deletions, Confirmed or Cancelled,
     * InProgress, then Success or Error.
     */
    private val _state = MutableStateFlow<OperationState>(OperationState.Idle)
    val stateFlow: StateFlow<OperationState> = _state.asStateFlow()

    /**
     * Allows one operation at a time; launchOperation uses tryLock, so a request arriving while
     * another is running or awaiting confirmation is dropped, not queued.
     */
    private val mutex = Mutex()

    /**
     * Kept apart from _state: only updateDialog and clearDialog change it, and neither starts an
     * operation.
     */
    private val _dialogFlow = MutableStateFlow<BookmarkOperation>(BookmarkOperation.Nothing)
    val dialogFlow: StateFlow<BookmarkOperation> = _dialogFlow.asStateFlow()

    /**
     * Only FOLDER_ADD, FOLDER_RENAME and BOOKMARK_UPDATE open a dialog. Rename and update need a
     * non-null id; without one, and for every other type, the dialog is cleared to Nothing.
     */
    fun updateDialog(
        operationType: OperationType,
        id: String? = null,
        name: String? = null,
        parentId: String? = null,
        comment: String? = null,
        lasted: Boolean = false
    ) {
        when(operationType) {
            OperationType.FOLDER_ADD -> {
                _dialogFlow.value =
                    BookmarkOperation.FolderAdd(
                        operationType = operationType,
                        parentId = parentId
                    )
            }
            OperationType.FOLDER_RENAME -> {
                if (id != null) {
                    _dialogFlow.value =
                        BookmarkOperation.FolderRename(
                            operationType = operationType,
                            id = id,
                            name = name
                        )
                } else {
                    _dialogFlow.value =
                        BookmarkOperation.Nothing
                }
            }
            OperationType.BOOKMARK_UPDATE -> {
                if (id != null) {
                    _dialogFlow.value =
                        BookmarkOperation.BookmarkUpdate(
                            operationType = operationType,
                            id = id,
                            name = name,
                            comment = comment,
                            lasted = lasted
                        )
                } else {
                    _dialogFlow.value =
                        BookmarkOperation.Nothing
                }
            }
            else -> {
                _dialogFlow.value =
                    BookmarkOperation.Nothing
            }
        }
    }

    fun clearDialog() {
        _dialogFlow.value = BookmarkOperation.Nothing
    }

    /**
     * Only an Unconfirmed state is changed, to Confirmed; any other state is left as it is, so a
     * call when nothing awaits confirmation does nothing.
     */
    fun confirmOperation() {
        _state.update { current ->
            when (current) {
                is OperationState.Unconfirmed -> OperationState.Confirmed
                else -> current
            }
        }
    }

    /**
     * Same guard as confirmOperation: only Unconfirmed becomes Cancelled, after which
     * launchOperation resets to Idle without calling the repository.
     */
    fun cancelConfirmation() {
        _state.update { current ->
            when (current) {
                is OperationState.Unconfirmed -> OperationState.Cancelled
                else -> current
            }
        }
    }

    /**
     * Any state that is not a ResultState is left as it is, so a running or unconfirmed operation
     * cannot be cleared here.
     */
    fun dismissError() {
        _state.update { current ->
            when (current) {
                is OperationState.ResultState -> OperationState.Idle
                else -> current
            }
        }
    }

    /**
     * Always confirmed first; launchOperation sends the single id with rebornFakeRoot false.
     */
    fun deleteFolder(
        parentId: String,
        folderId: String
    ) {
        val operationParams =
            BmOperationParams.BmFolderDeleteParams(
                parentFolderId = parentId,
                id = folderId
            )
        launchOperation(
            operationType = OperationType.FOLDER_DELETE,
            input = operationParams,
            requiresConfirmation = true
        )
    }

    fun deleteBookmark(
        parentId: String,
        bookmarkId: String
    ) {
        val operationParams =
            BmOperationParams.BmBookmarkDeleteOperationParams(
                parentFolderId = parentId,
                id = bookmarkId,
                rebornFakeRoot = false
            )
        launchOperation(
            operationType = OperationType.BOOKMARK_DELETE,
            input = operationParams,
            requiresConfirmation = true
        )
    }

    /**
     * Identical to deleteBookmark except rebornFakeRoot is true; it still passes through
     * Unconfirmed and needs confirming like any other deletion.
     */
    fun deleteBookmarkSilently(
        parentId: String,
        bookmarkId: String
    ) {
        val operationParams =
            BmOperationParams.BmBookmarkDeleteOperationParams(
                parentFolderId = parentId,
                id = bookmarkId,
                rebornFakeRoot = true
            )
        launchOperation(
            operationType = OperationType.BOOKMARK_DELETE,
            input = operationParams,
            requiresConfirmation = true
        )
    }

    fun deleteDocument(
        parentId: String,
        docId: String
    ) {
        val operationParams =
            BmOperationParams.BmDocDeleteOperationParams(
                parentFolderId = parentId,
                id = docId
            )
        launchOperation(
            operationType = OperationType.DOCUMENT_DELETE,
            input = operationParams,
            requiresConfirmation = true
        )
    }

    /**
     * Sends every id in removeList in one request after a single confirmation; an empty list is
     * sent as it is, with no check.
     */
    fun deleteList(
        parentId: String,
        removeList: List<String>
    ) {
        val operationParams =
            BmOperationParams.BmListDeleteOperationParams(
                parentFolderId = parentId,
                listId = removeList,
                rebornFakeRoot = true
            )
        launchOperation(
            operationType = OperationType.LIST_DELETE,
            input = operationParams,
            requiresConfirmation = true
        )
    }

    /**
     * No confirmation step. The type picks the branch in launchOperation, and each branch casts
     * its input, so these params fit only the FOLDER_ADD branch.
     */
    fun addFolder(
        name: String,
        parentId: String,
        type: OperationType
    ) {
        val operationParams =
            BmOperationParams.BmFolderAddOperationParams(
                parentId = parentId,
                name = name
            )
        launchOperation(
            operationType = type,
            input = operationParams
        )
    }

    /**
     * Runs without confirmation; null name and comment are converted inside launchOperation.
     */
    fun updateBookmark(
        id: String,
        name: String?,
        comment: String?,
        lasted: Boolean
    ) {
        val operationParams =
            BmOperationParams.BmBookmarkUpdateOperationParams(
                id = id,
                newName = name,
                newComment = comment,
                lasted = lasted
            )
        launchOperation(
            operationType = OperationType.BOOKMARK_UPDATE,
            input = operationParams
        )
    }

    fun renameFolder(
        id: String,
        name: String?
    ) {
        val operationParams =
            BmOperationParams.BmFolderRenameOperationParams(
                id = id,
                name = name
            )
        launchOperation(
            operationType = OperationType.FOLDER_RENAME,
            input = operationParams
        )
    }

    /**
     * Inside the coroutine: take the mutex or give up, optionally wait for confirmation, set
     * InProgress, make the one repository call for the type, then let an apply helper publish the
     * outcome.
     */
    private fun launchOperation(
        operationType: OperationType,
        input: BmOperationParams,
        requiresConfirmation: Boolean = false
    ) {
        scope.launch {
            // tryLock does not suspend, so a second request ends here and leaves the active
            // operation's state untouched.
            if (!mutex.tryLock()) {
                // Операция уже выполняется
                return@launch
            }
            // The finally covers the cancelled early return as well, so the mutex is released on
            // every path once taken.
            try {
                if (requiresConfirmation) {
                    _state.value =
                        OperationState.Unconfirmed(
                            operationType = operationType,
                            input = input
                        )
                    // Suspends while holding the mutex until the state is a ConfirmationState; in
                    // this class only confirmOperation and cancelConfirmation move the state off
                    // Unconfirmed, so other requests are dropped for the whole wait.
                    val confirmationResult =
                        _state.first {
                            it is OperationState.ConfirmationState
                        }
                    if (confirmationResult is OperationState.Cancelled) {
                        _state.value = OperationState.Idle
                        return@launch
                    }
                }
                // Must precede the repository call, because the apply helpers only replace an
                // InProgress of this same type; without it the result would be ignored.
                _state.value = OperationState.InProgress(operationType)
                // Used as a statement, so a type with no branch here makes no call and the state
                // stays InProgress.
                when (operationType) {
                    OperationType.FOLDER_RENAME -> {
                        (input as BmOperationParams.BmFolderRenameOperationParams)
                            .let {
                                // toString turns a null name into the text "null" instead of
                                // failing.
                                val rename = repository.bookmarksRenameFolder(
                                    id = it.id,
                                    name = it.name.toString()
                                )
                                applyFolderResult(operationType, rename)
                            }
                    }
                    OperationType.BOOKMARK_UPDATE -> {
                        (input as BmOperationParams.BmBookmarkUpdateOperationParams)
                            .let {
                                // Written before the request, so they are already set if
                                // recordException runs on failure; absent name or comment appear
                                // as "null".
                                setCustomKey("bm_upd_id", it.id)
                                setCustomKey("bm_upd_name", it.newName.toString())
                                setCustomKey("bm_upd_comment", it.newComment.toString())
                                setCustomKey("bm_upd_lasted", it.lasted)
                                // toString turns a null name into "null", while orEmpty turns a
                                // null comment into an empty string.
                                val update = repository.bookmarksUpdateBookmark(
                                    it.id,
                                    it.newName.toString(),
                                    it.lasted,
                                    it.newComment.orEmpty()
                                )
                                applyBooleanResult(operationType, update)
                            }
                    }
                    OperationType.LIST_DELETE -> {
                        (input as BmOperationParams.BmListDeleteOperationParams)
                            .let {
                                // A null parent id is sent as an empty string, the same fallback
                                // every delete branch uses; LIST_DELETE always sends
                                // rebornFakeRoot true.
                                val delete = repository.bookmarksDeleteObjects(
                                    ids = it.listId,
                                    parentId = it.parentFolderId?:"",
                                    rebornFakeRoot = true
                                )
                                applyListResult(operationType, delete)
                            }
                    }
                    OperationType.FOLDER_DELETE -> {
                        (input as BmOperationParams.BmFolderDeleteParams)
                            .let {
                                // The single folder id is wrapped in a list, so folder deletion
                                // shares the bulk delete call and applyListResult.
                                val delete = repository.bookmarksDeleteObjects(
                                    ids = listOf(it.id),
                                    parentId = it.parentFolderId?:"",
                                    rebornFakeRoot = false
                                )
                                applyListResult(operationType, delete)
                            }
                    }
                    OperationType.FOLDER_ADD -> {
                        (input as BmOperationParams.BmFolderAddOperationParams)
                            .let {
                                // Returns an AddToOfflineResult rather than a Result, hence the
                                // separate applyAddResult.
                                val add =
                                    repository.addBookmarkFolder(
                                        parentId = it.parentId,
                                        name = it.name
                                    )
                                applyAddResult(operationType, add)
                            }
                    }
                    OperationType.BOOKMARK_DELETE -> {
                        (input as BmOperationParams.BmBookmarkDeleteOperationParams)
                            .let {
                                // The only delete branch that forwards rebornFakeRoot from the
                                // params, as set by deleteBookmark or deleteBookmarkSilently.
                                val remove =
                                    repository.bookmarksDeleteObjects(
                                        ids = listOf(it.id),
                                        parentId = it.parentFolderId?:"",
                                        rebornFakeRoot = it.rebornFakeRoot
                                    )
                                applyListResult(operationType, remove)
                            }
                    }
                    OperationType.DOCUMENT_DELETE -> {
                        (input as BmOperationParams.BmDocDeleteOperationParams)
                            .let {
                                val remove =
                                    repository.bookmarksDeleteObjects(
                                        ids = listOf(it.id),
                                        parentId = it.parentFolderId ?: "",
                                        rebornFakeRoot = false
                                    )
                                applyListResult(operationType, remove)
                            }
                    }
                }
            } finally {
                // Released only after the result has been applied, so a new request can start only
                // once the state already shows the outcome.
                mutex.unlock()
            }
        }
    }

    /**
     * The success value becomes renameData. Only HttpException failures are passed to recordException;
     * other errors just become Error.
     */
    private fun applyBooleanResult(
        type: OperationType,
        result: Result<Boolean>
    ) {
        // Skipped unless the state is still InProgress for this type; for example, a
        // BOOKMARK_UPDATE result arriving while the state is Idle leaves Idle in place.
        _state.update { current ->
            when {
                current is OperationState.InProgress && current.operationType == type ->
                    result.fold(
                        onSuccess = { value ->
                            OperationState.Success(
                                operationType = type,
                                outputData = emptyList<Any?>(),
                                renameData = value
                            )
                        },
                        onFailure = { error ->
                            if (error is HttpException) {
                                recordException(error)
                            }
                            OperationState.Error(type, error)
                        }
                    )
                else -> current
            }
        }
    }

    /**
     * On success the returned list is exposed as the result, and renameData is always true.
     */
    private fun applyListResult(
        type: OperationType,
        result: Result<List<*>>
    ) {
        // Same InProgress guard as applyBooleanResult, but failures are wrapped in Error without
        // being passed to recordException.
        _state.update { current ->
            when {
                current is OperationState.InProgress && current.operationType == type ->
                    result.fold(
                        onSuccess = { list ->
                            OperationState.Success(
                                operationType = type,
                                outputData = list,
                                renameData = true
                            )
                        },
                        onFailure = { error ->
                            OperationState.Error(type, error)
                        }
                    )
                else -> current
            }
        }
    }

    /**
     * Added gives Success with empty output and renameData true; ErrorResult gives Error carrying
     * a new Throwable with no message; any other result keeps the current InProgress state.
     */
    private fun applyAddResult(
        type: OperationType,
        result: AddToOfflineResult
    ) {
        _state.update { current ->
            when {
                current is OperationState.InProgress && current.operationType == type ->
                    when (result) {
                        is AddToOfflineResult.AddState.Added ->
                            OperationState.Success(
                                operationType = type,
                                outputData = emptyList<String>(),
                                renameData = true
                            )
                        is AddToOfflineResult.ErrorResult ->
                            OperationState.Error(
                                type,
                                Throwable()
                            )
                        else -> current
                    }
                else -> current
            }
        }
    }

    /**
     * Same mapping as applyBooleanResult, with renameData taking the returned Boolean, but
     * failures are not passed to recordException.
     */
    private fun applyFolderResult(
        type: OperationType,
        result: Result<Boolean>
    ) {
        _state.update { current ->
            when {
                current is OperationState.InProgress && current.operationType == type ->
                    result.fold(
                        onSuccess = { value ->
                            OperationState.Success(
                                operationType = type,
                                outputData = emptyList<Any?>(),
                                renameData = value
                            )
                        },
                        onFailure = { error ->
                            OperationState.Error(type, error)
                        }
                    )
                else -> current
            }
        }
    }
}
