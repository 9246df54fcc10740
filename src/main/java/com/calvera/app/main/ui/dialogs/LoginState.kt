/*
 * Four closed login states; only Failure and Success carry data, so an exhaustive when needs no
 * else branch.
 */
package com.calvera.app.main.ui.dialogs

sealed class LoginState {
    data object Loading : LoginState()
    data class Failure(val throwable: Throwable) : LoginState()
    data class Success(val login: String, val promptLogout: Boolean) : LoginState()
    data object Hidden : LoginState()
}
