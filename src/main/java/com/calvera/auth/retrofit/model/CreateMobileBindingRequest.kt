/*
 * Request body that nests the mobile binding payload under a required data key.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateMobileBindingRequest(
    @Json(name = "data")
    val data: CreateMobileBindingRequestData
)
