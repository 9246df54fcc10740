/*
 * Matches non-null info whose text unit and fast track equal the stored ones; null never matches.
 */
package com.calvera.app.doc.viewer

import com.calvera.onlinex.model.TextUnit

internal class DocViewModelFavoriteMatcher(
    private val textUnit: TextUnit,
    private val fastTrack: AddToFavoritesInfo.FastTrack
) {
    fun matches(info: AddToFavoritesInfo?): Boolean =
        info?.textUnit == textUnit && info.fastTrack == fastTrack
}
