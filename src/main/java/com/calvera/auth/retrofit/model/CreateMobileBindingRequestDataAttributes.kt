/*
 * Carries a code string and a string-to-string userInfo map as mobile binding request attributes.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CreateMobileBindingRequestDataAttributes(

    @Json(name = "code")
    val code: String,

    @Json(name = "userInfo")
    val userInfo: Map<String, String>

)
