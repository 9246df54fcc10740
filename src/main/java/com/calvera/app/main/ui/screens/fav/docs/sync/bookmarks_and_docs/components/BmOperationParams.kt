/*
 * Describes the inputs for each bookmark and folder operation as a closed family of immutable data
 * classes: rename, add, delete of a folder, doc, list or bookmark, and bookmark update. Because
 * the hierarchy is sealed, a when over it can cover every case without an else branch. Data-class
 * equality compares all fields.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components

sealed class BmOperationParams {
    data class BmFolderRenameOperationParams(
        val id: String,
        val name: String?
    ) : BmOperationParams()

    data class BmFolderAddOperationParams(
        val parentId: String?,
        val name: String
    ) : BmOperationParams()

    data class BmFolderDeleteParams(
        val parentFolderId: String?,
        val id: String
    ) : BmOperationParams()

    data class BmDocDeleteOperationParams(
        val parentFolderId: String?,
        val id: String
    ) : BmOperationParams()

    /**
     * Carries many ids in one request, and the single rebornFakeRoot flag applies to the whole
     * list.
     */
    data class BmListDeleteOperationParams(
        val parentFolderId: String?,
        val listId: List<String>,
        val rebornFakeRoot: Boolean
    ) : BmOperationParams()

    data class BmBookmarkDeleteOperationParams(
        val parentFolderId: String?,
        val id: String,
        val rebornFakeRoot: Boolean
    ) : BmOperationParams()

    data class BmBookmarkUpdateOperationParams(
        val id: String,
        val newName: String?,
        val newComment: String?,
        val lasted: Boolean
    ) : BmOperationParams()
}
