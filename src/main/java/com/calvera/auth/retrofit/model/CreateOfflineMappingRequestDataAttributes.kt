/*
 * Attributes of an offline mapping request. The UUID efaUid and three strings are required, and
 * banksUpdatedAt is an optional LocalDate that defaults to null.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.LocalDate
import java.util.UUID

@JsonClass(generateAdapter = true)
data class CreateOfflineMappingRequestDataAttributes(

    @Json(name = "efaUid")
    val efaUid: UUID,

    @Json(name = "userId")
    val userId: String,

    @Json(name = "complectCode")
    val complectCode: String,

    @Json(name = "complectInfo")
    val complectInfo: String,

    @Json(name = "banksUpdatedAt")
    val banksUpdatedAt: LocalDate? = null

)
