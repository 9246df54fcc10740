/*
 * A singleton favorites store backed by a Room bookmarks database, created with the DocumentLoader
 * context when the object is first accessed. Every DAO call is wrapped in runBlocking, so each
 * method blocks the calling thread until Room finishes.
 */
package com.calvera.app.storage

import com.calvera.app.daos.FavDocItemDao
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.storage.bookmarks.BookmarksDao
import com.calvera.app.storage.bookmarks.BookmarksDatabase
import com.calvera.app.storage.bookmarks.FavoritesMapper
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

object FavStorageRoom: FavStorage() {
        val database = BookmarksDatabase.create(DocumentLoader.getInstance().context)

        /**
         * Inserts the root first to get its generated id and stores that id on the root. Each
         * non-default bookmark is then inserted with that id as its parent, and its own id is
         * written back. Default bookmarks are never stored.
         */
        override fun insertBookmarkPacket(root: FavDocItemDao) {
                val dbBookmarkRoot = FavoritesMapper.toDocItemDb(root)
                val id: Long = runBlocking { database.bookmarksDao.insertBookmarkRoot(dbBookmarkRoot) }

                root.roomKeyId = id
                root.bookmarks.forEach {
                        if (!it.isDefaultBookmark) {
                                val dbBookmark = FavoritesMapper.toBookmarkItemDb(it, id)
                                val bookmarkId = runBlocking { database.bookmarksDao.insertBookmark(dbBookmark) }
                                it.roomKeyId = bookmarkId
                        }
                }
        }


        override fun getFavDocs(): ArrayList<FavDocItemDao> {
                val docs = arrayListOf<FavDocItemDao>()
                // first() takes only the current emission of the observed flow, giving a one-time
                // snapshot.
                val list = runBlocking { database.bookmarksDao.observeAllBookmarkRoots().first() }
                for (docItemWithBookmarks in list) {
                        docs.add(FavoritesMapper.toFavDocItemDaoWithBookmarks(docItemWithBookmarks))
                }
                return docs

        }

  override fun updateFavDoc(updatedDoc: FavDocItemDao) {
    val roomItem = FavoritesMapper.toDocItemDb(updatedDoc)
    runBlocking { database.bookmarksDao.updateBookmarkRoot(roomItem) }
  }

  override fun flush() {
    // clearAllTables empties every table of this database, not only the favorites.
    database.clearAllTables()
  }

  override fun getBookmarksDao(): BookmarksDao {
    return database.bookmarksDao
  }


}
