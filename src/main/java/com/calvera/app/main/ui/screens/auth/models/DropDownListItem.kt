/*
 * One dropdown option read from JSON. id and value are required, and newsScopes defaults to empty
 * when absent.
 */
package com.calvera.app.main.ui.screens.auth.models

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DropDownListItem(
    @Json(name = "id")
    val id: String,
    @Json(name = "value")
    val value: String,
    @Json(name = "newsScopes")
    val newsScopes: List<String> = listOf(),
)
