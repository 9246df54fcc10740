/*
 * Backs an authentication-problem alert by mirroring the resolver's flow as eagerly shared state,
 * and forwards each user action, logged first, to the resolver or to logout.
 */
package com.calvera.app.main.ui.dialogs

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.calvera.app.bindings.online.AuthProblemResolver
import com.calvera.app.main.ui.usecases.UseCaseLogout
import com.calvera.app.util.logEvent

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn

internal class AuthAlertViewModel(
    private val authProblemResolver: AuthProblemResolver,
    private val useCaseLogout: UseCaseLogout
) : ViewModel() {
    // Current authentication problem, shared in the view model scope; null until one is emitted.
    val problems = authProblemResolver.stateFlow.stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        null
    )

    fun dismissAlert() {
        logEvent("auth_alert_dismiss")
        // Dismissal is handed to the resolver's ignore, so this view model keeps no dismissal
        // state of its own.
        authProblemResolver.ignore()
    }

    fun retryAuth() {
        logEvent("auth_alert_retry_click")
        authProblemResolver.retry()
    }

    fun logoutWithoutAuth() {
        logEvent("auth_alert_without_auth_click")
        // Unlike dismiss and retry, this path bypasses the resolver and runs the logout use case
        // directly.
        useCaseLogout()
    }
}
