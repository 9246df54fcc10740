/*
 * Holds an image path and an optional button, plus a drawable that lives only in memory.
 */
package com.calvera.app.banners.data.models

import android.graphics.drawable.Drawable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BannerImgModel(
    @Json(name = "path") val path: String = "",
    @Json(name = "button") val button: BannerButtonModel?,
    @Transient var downloadedImg: Drawable? = null
)
