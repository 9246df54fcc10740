/*
 * Runs one operation at a time behind a non-blocking mutex and publishes its lifecycle as a
 * StateFlow. Visible operations first post Unconfirmed with confirm and reject callbacks, then
 * suspend until the state becomes a confirmation result. Enabled operations also wait for any
 * running favorites sync to finish before the block runs. The result is published as Done only if
 * the state is still InProgress for the same spec.
 */
package com.calvera.app.main.ui.operations

import com.calvera.onlinex.model.SyncFavoritesStatus
import com.calvera.onlinex.service.SyncFavoritesService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * Runs operations one at a time, asking the user for confirmation where required,
 * and publishes their progress as [OperationState].
 */
class OperationLauncher(
    private val syncFavoritesService: SyncFavoritesService
) {
    /**
     * Holds the only mutable state; the callbacks and launchOperation all write to it.
     */
    private val state: MutableStateFlow<OperationState> = MutableStateFlow(OperationState.Init)
    private val mutex = Mutex()

    val stateFlow: StateFlow<OperationState> = state.asStateFlow()

    private fun rejectPendingOperation() {
        // Acts only on Unconfirmed, so a reject that comes late or twice does not change the
        // state.
        state.update {
            when (it) {
                is OperationState.Unconfirmed -> OperationState.Cancelled
                else -> it
            }
        }
    }

    private fun confirmPendingOperation() {
        // Like the reject path, this does nothing unless an operation is still waiting for an
        // answer.
        state.update {
            when (it) {
                is OperationState.Unconfirmed -> OperationState.Confirmed
                else -> it
            }
        }
    }

    /**
     * Launches an operation with given [operationSpec].
     * Returns a coroutine Job that could be used to control execution.
     */
    fun launchOperation(
        scope: CoroutineScope,
        operationSpec: OperationPolicy,
        inputData: Any?,
        block: suspend (Any?) -> Any?
    ): Job {
        return scope.launch {
            // This check sits outside the try, so a rejected launch never unlocks the mutex held
            // by the running operation. A second call made while one runs returns a Job that
            // finishes at once without running the block.
            if (!mutex.tryLock()) return@launch // operation already in progress
            try {
                if (operationSpec.isVisible) {
                    state.value = OperationState.Unconfirmed(
                        operationSpec,
                        inputData,
                        { confirmPendingOperation() },
                        { rejectPendingOperation() }
                    )
                    // wait for the user to interact
                    val stateAfterConfirmation =
                        state.first { it is OperationState.ConfirmationResult }
                    if (stateAfterConfirmation is OperationState.Cancelled) {
                        // A cancelled operation resets the state to Init, so the next launch
                        // starts from a clean state.
                        state.value = OperationState.Init
                        return@launch
                    }
                }

                state.value = OperationState.InProgress(operationSpec)

                if (operationSpec.isEnabled) {
                    // Suspends until the favorites sync status is anything other than Running, so
                    // the block never overlaps a sync.
                    syncFavoritesService.stateFlowSyncFavoritesStatus.first { it != SyncFavoritesStatus.Running }
                }
                val result = block(inputData)
                state.update {
                    when(it) {
                        is OperationState.InProgress -> {
                            // If another writer has replaced the state or its spec, the result is
                            // dropped rather than overwriting that state.
                            if (it.operationSpec == operationSpec) {
                                OperationState.Done(operationSpec, result)
                            } else it
                        }
                        else -> it
                    }
                }
            } finally {
                // Runs on every exit, including cancellation of the Job and exceptions thrown by
                // the block, so later launches are not locked out.
                mutex.unlock()
            }
        }
    }
}
