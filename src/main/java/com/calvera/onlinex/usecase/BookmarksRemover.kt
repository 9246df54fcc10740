/*
 * Deletes bookmarks through the DAO, one method by a BookmarkDocItem id and the other by a
 * BookmarkItem id, returning the DAO call's result.
 */
package com.calvera.onlinex.usecase

import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.onlinex.model.BookmarkDocItem
import com.calvera.onlinex.model.BookmarkItem

class BookmarksRemover(
    private val bookmarksDao: BookmarksDao,
) {
    suspend fun removeBookmark(item: BookmarkDocItem) =
        bookmarksDao.deleteBookmark(item.id)

    suspend fun removeBookmarks(item: BookmarkItem) =
        bookmarksDao.deleteBookmarkById(item.id)
}
