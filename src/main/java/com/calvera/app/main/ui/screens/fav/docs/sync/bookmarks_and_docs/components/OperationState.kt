/*
 * Operation states form a sealed hierarchy, so a `when` over OperationState can be exhaustive, and
 * two marker interfaces group the confirmation outcomes and the result outcomes.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components

sealed class OperationState {
    data class InProgress(
        val operationType: OperationType
    ) : OperationState()
    data class Unconfirmed(
        val operationType: OperationType,
        val input: BmOperationParams
    ) : OperationState()
    /**
     * Implemented by Cancelled and Confirmed, so one `is` check matches either.
     */
    interface ConfirmationState
    data object Cancelled : OperationState(), ConfirmationState
    data object Confirmed : OperationState(), ConfirmationState
    /**
     * Implemented by Idle, Success and Error, so Idle counts as a result even though it carries no
     * data.
     */
    interface ResultState
    data object Idle : OperationState(), ResultState
    /**
     * outputData is List<*>, so readers must cast its elements themselves.
     */
    data class Success(
        val operationType: OperationType,
        val outputData: List<*>,
        val renameData: Boolean
    ) : OperationState(), ResultState
    data class Error(
        val operationType: OperationType,
        val exception: Throwable
    ) : OperationState(), ResultState
}
