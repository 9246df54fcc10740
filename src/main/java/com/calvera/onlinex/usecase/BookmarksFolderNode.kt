/*
 * Tree node that pairs a sync folder with its subfolders and documents, with helpers summarising
 * the node's own contents.
 */
package com.calvera.onlinex.usecase

import app.search.DocSyncItem
import app.search.FolderSyncItem
import java.time.OffsetDateTime

data class BookmarksFolderNode(
    val element: FolderSyncItem,
    var level: Int,
    val children: List<BookmarksFolderNode>,
    val docs: List<DocSyncItem>
) {
    /**
     * Latest time among the folder, its documents and their bookmarks; subfolders are not
     * consulted.
     */
    val lastModified: OffsetDateTime
        get() {
            var lastModified = element.time
            for (doc in docs) {
                if (doc.time.isAfter(lastModified)) {
                    lastModified = doc.time
                }

                for (bookmark in doc.bookmarks) {
                    if (bookmark.time.isAfter(lastModified)) {
                        lastModified = bookmark.time
                    }
                }
            }
            return lastModified
        }

    /**
     * Counts direct subfolders, documents and their bookmarks, without recursing into subfolders.
     */
    fun countDescendants(): Int =
        children.size + docs.size + docs.sumOf { it.bookmarks.size }
}
