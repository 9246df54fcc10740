/*
 * Groups in one immutable value a document's identity, title, edition date, list type, text unit
 * and control view data, plus an optional fast-track marker.
 */
package com.calvera.app.doc.viewer

import com.calvera.app.daos.DocItemDao
import com.calvera.onlinex.model.DocViewInfoForControl
import com.calvera.onlinex.model.TextUnit
import kotlinx.serialization.Serializable
import app.search.DocName

data class AddToFavoritesInfo(
    val docName: DocName,
    val base: String,
    val docNum: Int,
    val title: String,
    val editionDate: String?,
    val dtil: DocItemDao.DocTypeInList,
    val textUnit: TextUnit,
    val docViewInfoForControl: DocViewInfoForControl,
    val fastTrack: FastTrack?,
) {
    /**
     * Control is the only FastTrack case, and both are serializable; a null fastTrack means no
     * fast track applies.
     */
    @Serializable
    sealed class FastTrack {
        @Serializable
        data object Control : FastTrack()
    }
}
