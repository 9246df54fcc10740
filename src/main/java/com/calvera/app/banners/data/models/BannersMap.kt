/*
 * Wraps the JSON "banners" object as a map from string keys to banner configurations.
 */
package com.calvera.app.banners.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * When "banners" is absent from the JSON, the generated Moshi adapter keeps the empty default map.
 */
@JsonClass(generateAdapter = true)
data class BannersMap(
  @Json(name = "banners") var banners: Map<String, BannerConfigModel> = hashMapOf(),
)
