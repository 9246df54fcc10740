/*
 * Maps an authentication result code to a typed exception, so callers can branch on the kind of
 * failure by subclass and still read the raw code and the server's detail text. Each subclass
 * defaults its code to the string it is matched against in create, and takes its message from the
 * result's detail.
 */
package com.calvera.auth.model

import com.calvera.auth.retrofit.model.AuthProcessAttributesAuthResult

sealed class AuthException(code: String?, message: String?) : Exception(message) {
    /**
     * Each subclass overrides this with its own default; the constructor's code argument is not
     * stored, so this property is where the value is read.
     */
    abstract val code: String?

    class UserDeactivated(
        override val code: String? = "USER_DEACTIVATED",
        override val message: String? = null,
    ) : AuthException(code, message)

    class InvalidAccessKey(
        override val code: String? = "INVALID_ACCESS_KEY",
        override val message: String? = null,
    ) : AuthException(code, message)

    class MaxConnectionsReached(
        override val code: String? = "MAX_CONNECTIONS_REACHED",
        override val message: String? = null,
    ) : AuthException(code, message)

    class UnknownUser(
        override val code: String? = "UNKNOWN_USER",
        override val message: String? = null,
    ) : AuthException(code, message)

    class AuthenticationError(
        override val code: String? = "AUTHENTICATION_ERROR",
        override val message: String? = null,
    ) : AuthException(code, message)

    companion object {
        fun create(result: AuthProcessAttributesAuthResult?): AuthException {
            // A null result, or a code other than the five matched ones, falls to the else branch.
            // For example, code "OTHER" gives an AuthenticationError whose code is "OTHER", and a
            // null result gives one with a null code and message.
            return when (result?.code) {
                "USER_DEACTIVATED" -> UserDeactivated(message = result.detail)
                "INVALID_ACCESS_KEY" -> InvalidAccessKey(message = result.detail)
                "MAX_CONNECTIONS_REACHED" -> MaxConnectionsReached(message = result.detail)
                "UNKNOWN_USER" -> UnknownUser(message = result.detail)
                "AUTHENTICATION_ERROR" -> AuthenticationError(message = result.detail)
                else -> AuthenticationError(code = result?.code, message = result?.detail)
            }
        }
    }
}
