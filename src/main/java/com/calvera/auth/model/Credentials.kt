package com.calvera.auth.model

/**
 * What a successful auth process yields: the online server's base URL and its auth token. The
 * online module's login takes the token as its login and the server URL as its user/server.
 */
data class Credentials(val baseUrl: String, val authToken: String) {
    val login: String
        get() = authToken

    val password: String
        get() = baseUrl

    val server: String
        get() = baseUrl
}
