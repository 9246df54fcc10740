/*
 * Moves a bookmark item's root entry between two positions by handing its id and both indices
 * straight to the DAO.
 */
package com.calvera.onlinex.usecase

import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.onlinex.model.BookmarkDocItem

class BookmarkPositionUpdater(
    private val bookmarksDao: BookmarksDao,
) {

    suspend fun updatePosition(item: BookmarkDocItem, from: Int, to: Int) {
        bookmarksDao.moveBookmarkRoot(item.id, from, to)
    }
}
