/*
 * Carries the access token from a mobile-binding reply, or null when the key is absent.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobileBindingResponseDataAttributes(

    @Json(name = "accessToken")
    val accessToken: String? = null

)
