/*
 * Describes a banner action decoded by Moshi, where absent keys take the declared defaults,
 * including a snooze period of two days (172800 seconds).
 */
package com.calvera.app.banners.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BannerActionModel(
        @Json(name = "type") val type: String = "",
        @Json(name = "subj") val subj: String = "",
        @Json(name = "link") val link: String = "",
        @Json(name = "snooze") val snooze: Boolean = false,
        @Json(name = "snoozeTimeSeconds") val snoozeTimeSeconds: Long = 2 * 24 * 60 * 60
)

/**
 * Scales seconds by 1000, so the default 172800 seconds becomes 172800000 ms.
 */
fun BannerActionModel.getSnoozeTimeMs(): Long = snoozeTimeSeconds * 1000
