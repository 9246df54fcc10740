/*
 * Models a settings resource whose only accepted type tag is "userSettings", with an id and an
 * attributes object, mapped to JSON through Moshi.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class UserSettings(
    @Json(name = "type")
    val type: Type,
    @Json(name = "id")
    val id: String,
    @Json(name = "attributes")
    val attributes: UserSettingsAttributes,
) {
    @JsonClass(generateAdapter = false)
    enum class Type(
        val value: String,
    ) {
        @Json(name = "userSettings")
        USER_SETTINGS("userSettings"),
    }
}
