/*
 * Holds the login request body: login, password and browser UUID are required, while an omitted
 * source becomes null.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.UUID

@JsonClass(generateAdapter = true)
data class LoginAuthData(
    @Json(name = "login")
    val login: String,
    @Json(name = "password")
    val password: String,
    @Json(name = "browserId")
    val browserId: UUID,
    @Json(name = "source")
    val source: String? = null,
)
