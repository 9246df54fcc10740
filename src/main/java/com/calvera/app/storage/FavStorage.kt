package com.calvera.app.storage

import com.calvera.app.daos.FavDocItemDao
import com.calvera.app.storage.bookmarks.BookmarksDao

abstract class FavStorage {
    abstract val bookmarksDao: BookmarksDao
    abstract val favDocs: ArrayList<FavDocItemDao>
    abstract fun flush()
    abstract fun addFavDoc(doc: FavDocItemDao)
    abstract fun removeFavDoc(doc: FavDocItemDao)
    companion object {
        // Resolved from FavStorageRoom.instance on each access rather than kept in this companion.
        val instance: FavStorage
            get() = FavStorageRoom.instance
    }
}
