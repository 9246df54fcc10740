/*
 * Holds the scope names read from the "enabledScopes" JSON array.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class UserSettingsAttributes(
    @Json(name = "enabledScopes")
    val enabledScopes: List<String>,
)
