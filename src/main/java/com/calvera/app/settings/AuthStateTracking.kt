/*
 * Reports auth state as a user property: "authorized" with tokens, otherwise "not_authorized".
 */
package com.calvera.app.settings

fun trackAuthState(hasTokens: Boolean) {
    com.calvera.app.util.setUserProperty(
        "auth_state",
        if (hasTokens) "authorized" else "not_authorized",
    )
}
