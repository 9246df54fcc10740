/*
 * Holds the content of one banner message: title and subtitle texts with their color strings, an
 * optional image, and optional ok and cancel buttons.
 */
package com.calvera.app.banners.data.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * These are the values in BannerConfigModel.messages, and the image checks there read img.
 */
@JsonClass(generateAdapter = true)
data class BannerMessageModel(
    @Json(name = "title") val title: String = "",
    @Json(name = "titleColor") val titleColor: String = "",
    @Json(name = "subtitle") val subtitle: String = "",
    @Json(name = "subtitleColor") val subtitleColor: String = "",
    @Json(name = "img") val img: BannerImgModel?,
    @Json(name = "okButton") val okButton: BannerButtonModel?,
    @Json(name = "cancelButton") val cancelButton: BannerButtonModel?
)
