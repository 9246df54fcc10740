/*
 * Holds one banner configuration decoded from JSON by Moshi, with every field defaulting to an
 * empty or zero value.
 */
package com.calvera.app.banners.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Keys that are absent from the JSON keep these defaults.
 */
@JsonClass(generateAdapter = true)
data class BannerConfigModel(
    @Json(name = "eventThreshold") val eventThreshold: Int = 0,
    @Json(name = "targetPages") val targetPages: List<String> = ArrayList(),
    @Json(name = "firstMessage") val firstMessage: String = "",
    @Json(name = "messages") val messages: Map<String, BannerMessageModel> = HashMap()
)
