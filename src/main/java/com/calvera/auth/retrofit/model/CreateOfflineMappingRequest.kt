/*
 * Top-level body of an offline mapping request, whose optional data field defaults to null when
 * absent.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateOfflineMappingRequest(

    @Json(name = "data")
    val data: CreateOfflineMappingRequestData? = null

)
