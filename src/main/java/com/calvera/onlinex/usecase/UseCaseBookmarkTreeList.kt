/*
 * Builds a live bookmark tree from the repository's bookmark flow. Each root is expanded into its
 * document and bookmarks, the document is transformed with the given ApiListcuts, and the
 * bookmarks are sorted by paragraph number. Every upstream emission rebuilds the whole list, and
 * the work runs on Dispatchers.IO.
 */
package com.calvera.onlinex.usecase

import app.search.BookmarkTreeItem
import com.calvera.onlinex.api.ApiListcuts
import com.calvera.onlinex.api.BookmarksRepository
import com.calvera.onlinex.api.ResponseParser
import com.calvera.onlinex.internal.toBookmarkedDocument
import com.calvera.onlinex.internal.transform
import com.calvera.onlinex.model.BookmarkItem
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.model.Target
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

class UseCaseBookmarkTreeList(
    private val getBookmarks: BookmarksRepository,
    private val docNameParser: ResponseParser,
) {
    // Orders bookmarks by paragraph number; other positions count as 0.
    class BookmarkTreeSortComparator : Comparator<BookmarkItem> {
        override fun compare(o1: BookmarkItem, o2: BookmarkItem): Int {
            // A bookmark at paragraph 3 compares as 3, while one at any other position compares as
            // 0 and so comes before it.
            val v0 = (o1.outcome as? Position.Paragraph)?.parNum ?: 0
            val v1 = (o2.outcome as? Position.Paragraph)?.parNum ?: 0
            return compareValues(v0, v1)
        }
    }

    fun observeTree(apiListcuts: ApiListcuts): Flow<List<BookmarkTreeItem>> {
        // flowOn acts only on the upstream, so this mapping and the name parsing run on the
        // Dispatchers.IO context, not the collector's.
        return getBookmarks.observeBookmarks().map { roots ->
            roots.map { root ->
                val (doc, bookmarks) = root.toBookmarkedDocument(
                    docNameParser,
                    Target.Blank
                )
                // Target.Blank is passed when converting the document here, while the flat list in
                // UseCaseBookmarkList passes Target.Self.
                BookmarkTreeItem(
                    doc.transform(apiListcuts),
                    bookmarks.sortedWith(BookmarkTreeSortComparator())
                )
            }
        }.flowOn(Dispatchers.IO)
    }
}
