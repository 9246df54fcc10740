/*
 * Holds text-input settings for a field as four strings, each falling back to a fixed default when
 * its JSON key is missing.
 */
package com.calvera.app.main.ui.screens.auth.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TextOptionsRaw(
    @Json(name = "autoCapitalization")
    val autoCapitalization: String = "none",
    @Json(name = "autoCorrection")
    val autoCorrection: String = "off",
    @Json(name = "keyboardType")
    val keyboardType: String = "text",
    @Json(name = "enterButtonType")
    val enterButtonType: String = "enter"
)
