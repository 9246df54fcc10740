/*
 * Request envelope for starting authentication, wrapping one required "data" object.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StartAuthRequest(

    @Json(name = "data")
    val data: StartAuthRequestData

)
