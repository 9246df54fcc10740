/*
 * JSON model of the auth field configuration, whose "userInfo" array of field configs is required.
 */
package com.calvera.app.main.ui.screens.auth.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AuthFieldsConfigRaw(
    @Json(name = "userInfo")
    val userInfo: List<FieldConfigRaw>,
)
