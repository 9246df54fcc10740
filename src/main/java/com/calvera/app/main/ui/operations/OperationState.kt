/*
 * Models an operation's lifecycle as a closed set of states. OperationStatus groups Init,
 * Cancelled and Done, while ConfirmationResult groups Confirmed and Cancelled, so Cancelled
 * belongs to both. Unconfirmed carries the confirm and cancel callbacks with its input.
 */
package com.calvera.app.main.ui.operations

sealed class OperationState() {
    interface OperationStatus
    interface ConfirmationResult
    data object Init : OperationState(), OperationStatus
    data class InProgress(val operationSpec: OperationPolicy) : OperationState()
    data object Confirmed : OperationState(), ConfirmationResult
    data object Cancelled : OperationState(), ConfirmationResult, OperationStatus
    data class Done(val operationSpec: OperationPolicy, val outputData: Any?) : OperationState(),
        OperationStatus

    data class Unconfirmed(
        val operationSpec: OperationPolicy, val inputData: Any?,
        val onConfirm: () -> Unit,
        val onCancel: () -> Unit
    ) : OperationState()
}
