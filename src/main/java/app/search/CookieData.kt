/*
 * Holds one cookie's name, its raw Set-Cookie text and a numeric expiry value.
 */
package app.search

data class CookieData(
    val name: String,
    val setCookie: String,
    val expiresAt: Long
)
