package com.calvera.app.storage

import com.calvera.app.daos.FavDocItemDao
import com.calvera.app.storage.bookmarks.BookmarksDao

abstract class FavStorage {
    abstract fun getBookmarksDao(): BookmarksDao
    abstract fun getFavDocs(): ArrayList<FavDocItemDao>
    abstract fun flush()
    abstract fun insertBookmarkPacket(root: FavDocItemDao)
    abstract fun updateFavDoc(updatedDoc: FavDocItemDao)
    companion object {
        // Resolved from FavStorageRoom on each access rather than kept in this companion.
        @JvmStatic
        fun getInstance(): FavStorage = FavStorageRoom
    }
}
