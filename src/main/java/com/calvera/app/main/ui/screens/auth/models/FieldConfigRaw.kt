/*
 * Describes one form field as decoded from JSON by a generated Moshi adapter: id, isRequired, type
 * and header must be present, while the other properties fall back to their defaults when their
 * keys are missing.
 */
package com.calvera.app.main.ui.screens.auth.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FieldConfigRaw(
    @Json(name = "id")
    val id: String,
    @Json(name = "isRequired")
    val isRequired: Boolean,
    @Json(name = "type")
    val type: String,
    @Json(name = "validationRegex")
    val validationRegex: String? = "",
    @Json(name = "header")
    val header: String,
    @Json(name = "footer")
    val footer: String = "",
    @Json(name = "placeholder")
    val placeholder: String = "",
    @Json(name = "failedValidation")
    val failedValidation: String? = "",
    @Json(name = "list")
    val list: List<DropDownListItem>? = emptyList(),
    @Json(name = "textOptions")
    val textOptions: TextOptionsRaw? = TextOptionsRaw()
)
