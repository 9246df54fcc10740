package com.calvera.onlinex.api

import com.calvera.app.storage.bookmarks.BookmarksDao

class BookmarksRepository(
    private val bookmarksDao: BookmarksDao,
) {

    /**
     * Passes the DAO's bookmark roots stream through without mapping or filtering.
     */
    fun observeBookmarks() = bookmarksDao.observeAllBookmarkRoots()

}
