/*
 * Options for adding a bookmark; every field has a default.
 */
package com.calvera.app.doc.viewer

data class BookmarksAddParams(
    val chosenFolderId: String? = null,
    val chosenFolderTitle: String? = null,
    val isDocBeginning: Boolean = false,
    val whole: Boolean = false,
    val bookmarkName: String? = null,
    val comment: String? = null,
) {
    /**
     * True if either flag is set, e.g. whole alone.
     */
    val isWholeDocOrBeginning get() = isDocBeginning || whole
}
