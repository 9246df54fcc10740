/*
 * Request body that wraps UserSettings under the JSON key "data".
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class UpdateUserSettingsRequest(
    @Json(name = "data")
    val data: UserSettings,
)
