/*
 * Turns the stored bookmarks for one base and document number into a live flat list of display
 * entries. Each record from the DAO becomes a main entry for its document, followed by secondary
 * entries for its bookmarks sorted by the nested comparator. The combined list is then cut down by
 * selectRange between the first and last positions, and every DAO emission rebuilds the whole
 * list.
 */
package com.calvera.onlinex.usecase

import app.search.ListEntry
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.onlinex.api.ResponseParser
import com.calvera.onlinex.internal.toBookmarkedDocument
import com.calvera.onlinex.model.BookmarkItem
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.model.Target
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class UseCaseBookmarkList(
    private val bookmarksDao: BookmarksDao,
    private val docNameParser: ResponseParser,
) {
    // Orders bookmarks by paragraph number; other positions count as 0.
    class BookmarkListSortComparator : Comparator<BookmarkItem> {
        override fun compare(o1: BookmarkItem, o2: BookmarkItem): Int {
            // For example, a bookmark at paragraph 7 against one at a non-paragraph position
            // compares 7 with 0, so the non-paragraph one sorts first. sortedWith is stable, so
            // bookmarks with equal keys keep the DAO's order.
            val v0 = (o1.outcome as? Position.Paragraph)?.parNum ?: 0
            val v1 = (o2.outcome as? Position.Paragraph)?.parNum ?: 0
            return compareValues(v0, v1)
        }
    }

    fun observeRange(
        base: String,
        docNum: String,
        first: Position,
        last: Position
    ): Flow<List<ListEntry>> {
        return bookmarksDao.observeItemByKey(
            base,
            docNum
        ).map { items ->
            // Each document entry is followed by its sorted bookmarks.
            val collected = items.flatMap { item ->
                val (doc, bookmarks) = item.toBookmarkedDocument(
                    docNameParser,
                    Target.Self
                )
                val hasNoBookmarks = bookmarks.isEmpty()
                val main = listOf(ListEntry.MainEntry(doc, hasNoBookmarks))
                val secondary = bookmarks.sortedWith(
                    BookmarkListSortComparator()
                ).map { ent -> ListEntry.SecondaryEntry(ent) }
                main + secondary
            }
            collected.selectRange(first, last)
        }
    }
}
