/*
 * Wraps an optional data object, which stays null when the JSON leaves it out.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobileBindingResponse(
    @Json(name = "data")
    val data: MobileBindingResponseData? = null,
)
