/*
 * Closed set of bookmark operations, each data case tagged with an OperationType. FolderAdd keeps
 * only the parent id, unlike its params counterpart, and Nothing is a case with no data.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs.components

sealed class BookmarkOperation {
    data class FolderRename(
        val operationType: OperationType,
        val id: String,
        val name: String?
    ) : BookmarkOperation()

    data class FolderAdd(
        val operationType: OperationType,
        val parentId: String?
    ) : BookmarkOperation()

    data class BookmarkUpdate(
        val operationType: OperationType,
        val id: String,
        val name: String?,
        val comment: String?,
        val lasted: Boolean
    ) : BookmarkOperation()

    /**
     * Inside this class the bare name Nothing resolves to this object, not to kotlin.Nothing.
     */
    data object Nothing : BookmarkOperation()
}
