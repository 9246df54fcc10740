/*
 * Carries one required access token, serialized under the key accessToken.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobileAuthData(
    @Json(name = "accessToken")
    val accessToken: String,
)
