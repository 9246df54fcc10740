/*
 * Data section of an offline mapping request, with an optional type and optional attributes that
 * both default to null.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateOfflineMappingRequestData(

    @Json(name = "type")
    val type: Type? = null,

    @Json(name = "attributes")
    val attributes: CreateOfflineMappingRequestDataAttributes? = null

) {

    @JsonClass(generateAdapter = false)
    enum class Type constructor(val value: kotlin.String) {
        @Json(name = "offline-mapping")
        OFFLINE_MINUS_MAPPING("offline-mapping"),
    }
}
