/*
 * Serializable request that pairs a text unit with optional fast-track info.
 */
package com.calvera.app.doc.viewer

import com.calvera.onlinex.model.TextUnit
import kotlinx.serialization.Serializable

@Serializable
data class AddToFavoritesRequest(
    val textUnit: TextUnit,
    val fastTrack: AddToFavoritesInfo.FastTrack? = null
)
