/*
 * Holds an auth failure until some caller chooses to retry or ignore it. resolve writes the
 * throwable into one shared state flow and suspends until ignore or retry replaces it with an
 * outcome. stateFlow shows the open throwable, or null once an outcome is set.
 */
package com.calvera.app.bindings.online

import android.util.Log
import com.calvera.app.util.recordException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

internal class AuthProblemResolver {
    sealed class AuthProblemState {
        sealed class AuthProblemOutcome: AuthProblemState()
        data object Ignore: AuthProblemOutcome() {
            override fun toString(): String {
                return "Ignore"
            }
        }

        data object Retry: AuthProblemOutcome() {
            override fun toString(): String {
                return "Retry"
            }
        }
        data class Pending(val e: Throwable): AuthProblemState()
    }

    /**
     * Starts as Ignore, so stateFlow emits null before any resolve call.
     */
    private val _state: MutableStateFlow<AuthProblemState> = MutableStateFlow(AuthProblemState.Ignore)

    val stateFlow: Flow<Throwable?>
        get() = _state.map {
            if (it is AuthProblemState.Pending) {
                it.e
            } else {
                null
            }
        }

    /**
     * A single ignore() or retry() releases every caller suspended here at that moment. Returns
     * that outcome.
     */
    suspend fun resolve(e: Throwable): AuthProblemState.AuthProblemOutcome {
        Log.e("CalveRa-App", "Auth problem awaits for resolution", e)
        _state.value = AuthProblemState.Pending(e)
        // Suspends until the problem is either retried or ignored
        val outcome = _state.filterIsInstance<AuthProblemState.AuthProblemOutcome>().first()
        // Recorded only after resolution, whatever the outcome.
        recordException(e)
        Log.i("CalveRa-App", "Auth problem is resolved")
        return outcome
    }

    /**
     * Writing an outcome wakes every waiting resolve and makes stateFlow emit null.
     */
    fun ignore() {
        _state.value = AuthProblemState.Ignore
    }

    fun retry() {
        _state.value = AuthProblemState.Retry
    }
}
