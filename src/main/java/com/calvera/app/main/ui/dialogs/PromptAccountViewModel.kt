/*
 * Drives an account dialog from one LoginState that callers move between Hidden, Loading, Success
 * and Failure, while uiState merges it with the commercial setting and the auth problem flow.
 * Setting Loading is what starts an account fetch, because the combine block performs the load and
 * writes the result back. It is collected eagerly in viewModelScope, so these transitions run even
 * with no UI observer.
 */
package com.calvera.app.main.ui.dialogs

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvera.app.bindings.online.AuthProblemResolver
import com.calvera.app.main.ui.usecases.UseCaseLogout
import com.calvera.app.settings.Settings
import com.calvera.app.util.logEvent
import com.calvera.onlinex.repository.Repository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

internal class PromptAccountViewModel(
    online: Repository,
    private val useCaseLogout: UseCaseLogout,
    settings: Settings,
    authProblemResolver: AuthProblemResolver,
    private val context: Context
) : ViewModel() {

    private val repository = online

    private val state = MutableStateFlow<LoginState>(LoginState.Hidden)

    /**
     * Re-evaluated whenever any of the three flows emits; branch order matters, as a false
     * commercial flag wins over an auth problem, which wins over loading.
     */
    val uiState: StateFlow<LoginState> = combine(
        settings.commercialFlow(),
        authProblemResolver.stateFlow,
        state
    ) { user, throwable, state ->
        when {
            user == false -> {
                // Writing Hidden back also drops any Success or Failure, so the dialog does not
                // reappear when the flag turns true again.
                this.state.update { LoginState.Hidden }
                LoginState.Hidden
            }
            throwable != null -> {
                // Only the emitted value is hidden; the backing state is kept and shows again once
                // the resolver emits null.
                LoginState.Hidden
            }
            state == LoginState.Loading -> {
                // Writing the result re-triggers this block, which then takes the else branch and
                // returns that same value.
                load().also { newState ->
                    this.state.update { newState }
                }
            }
            else -> this.state.value
        }
    }
        .stateIn(viewModelScope, SharingStarted.Eagerly, LoginState.Hidden)

    /**
     * A failed account lookup becomes a Failure state carrying the error instead of an exception.
     */
    private suspend fun load(): LoginState = repository.account()
        .map {
            LoginState.Success(
                login = it.login.toString(),
                promptLogout = false,
            )
        }
        .recover { LoginState.Failure(it) }
        .getOrThrow()

    fun reset() {
        state.update { LoginState.Hidden }
    }

    fun cancelLogout() {
        (state.value as? LoginState.Success)?.also { loginState ->
            logEvent("account_dialog_logout_cancel_click")
            state.update { loginState.copy(promptLogout = false) }
        }
    }

    fun confirmLogout() {
        (state.value as? LoginState.Success)?.also { loginState ->
            logEvent("account_dialog_logout_click")
            state.update { loginState.copy(promptLogout = true) }
        }
    }

    fun logout() {
        (state.value as? LoginState.Success)?.also {
            logEvent("kmv_account_logout_click")
            state.update { LoginState.Hidden }
            useCaseLogout()
        }
    }

    fun retry() = retryLoad(true)

    /**
     * Only a Failure can move back to Loading; userClick only decides whether the retry event is
     * logged.
     */
    fun retryLoad(userClick: Boolean = false) {
        (state.value as? LoginState.Failure)?.also {
            if (userClick) {
                logEvent("account_dialog_retry_click")
            }
            state.update { LoginState.Loading }
        }
    }

    // A hidden dialog starts loading; any other state is left as is
    fun clearError() {
        state.update { if (it !is LoginState.Hidden) it else LoginState.Loading }
    }
}
