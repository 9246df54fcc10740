/*
 * Describes a banner button decoded by Moshi. Missing string fields become empty, textDecoration
 * becomes "none", and action is nullable with no default.
 */
package com.calvera.app.banners.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BannerButtonModel(
        @Json(name = "text") val text: String = "",
        @Json(name = "textColor") val textColor: String = "",
        @Json(name = "backgroundColor") val backgroundColor: String = "",
        @Json(name = "nextMessage") val nextMessage: String = "",
        @Json(name = "textDecoration") val textDecoration: String = "none",
        @Json(name = "action") val action: BannerActionModel?
)
