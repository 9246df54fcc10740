/*
 * Attributes of a start-auth request. Both are required, with no defaults: the auth type and its
 * mobile data.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StartAuthRequestDataAttributes(
    @Json(name = "authType")
    val authType: AuthType,
    @Json(name = "authData")
    val authData: MobileAuthData
)
