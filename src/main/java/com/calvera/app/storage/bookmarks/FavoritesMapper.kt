/*
 * Converts between Room rows for favourites and the FavDocItemDao and FavBookmarkDao objects, in
 * both directions. A root row maps to and from FavDocItemDao, and each bookmark row maps to and
 * from FavBookmarkDao. toFavDocItemDaoWithBookmarks combines both to rebuild a document with all
 * its bookmarks from one Room relation.
 */
package com.calvera.app.storage.bookmarks

import com.calvera.app.daos.DocItemDao
import com.calvera.app.daos.FavBookmarkDao
import com.calvera.app.daos.FavDocItemDao

object FavoritesMapper {

  @JvmStatic
  fun toBookmarkItemDb (
    itemDao: FavBookmarkDao,
    rootId: Long
  , ): BookmarkDb = itemDao.run {
    // rootId comes from the caller, not from itemDao, so the row is linked to whatever root id is
    // passed in.
    BookmarkDb(
      id = this.roomKeyId,
      bookmarkName = this.bookmarkName,
      dst = this.dst,
      offset = this.offset,
      par = this.par,
      dateAdded = dateAdded,
      rootId = rootId
    )
  }

  @JvmStatic
  fun toDocItemDb (itemDao: FavDocItemDao
    ): BookmarkRootDb = itemDao.run {
    // dtil is stored by its enum name, and toFavDocItemDao turns it back with valueOf.
    BookmarkRootDb(
      id = this.roomKeyId,
      rubr = this.rubr,
      base = this.base,
      docNum = this.docNum,
      userName = this.name,
      docNumOffline = this.offlineDocNum,
      edition = this.edition,
      header = this.header,
      dtil = this.dtil.name,
      edType = this.edType,
      edBeginning = this.edBeginning,
      originalDocName = this.originalDocName,
      position = this.roomPosition
    )
  }

  @JvmStatic
  fun toFavBookmarkDao (roomItem: BookmarkDb
  ): FavBookmarkDao = roomItem.run {
      FavBookmarkDao(
        this.bookmarkName,
        this.dst,
        this.offset,
        this.par
      ).also {
        // The Room key is set after construction, so a round trip keeps the same row id.
        it.roomKeyId = this.id
      }
    }

  @JvmStatic
  fun toFavDocItemDao (
    roomItem: BookmarkRootDb
  ): FavDocItemDao = roomItem.run {
    // valueOf throws IllegalArgumentException if the stored dtil string matches no constant name.
    FavDocItemDao(
      this.userName,
      this.base,
      this.docNum,
      this.edition,
      this.edBeginning,
      this.edType,
      this.header,
      DocItemDao.DocTypeInList.valueOf(this.dtil )
    ).also {
      it.originalDocName = this.originalDocName
      // userName is passed both to the constructor and into userInput.
      it.userInput = this.userName
      it.roomKeyId = this.id
      it.roomPosition = this.position
    }
  }

  @JvmStatic
  fun toFavDocItemDaoWithBookmarks(
    roomFavDocWithBookmarks: BookmarkRootWithBookmarks
  ): FavDocItemDao {
    val itemDao = toFavDocItemDao(roomFavDocWithBookmarks.docItem)
    //Преобразовала все закладки документа
    for (bookmark in roomFavDocWithBookmarks.bookmarks) {
      // Bookmarks are added in the order Room returns them in the relation list.
      itemDao.addBookmark(toFavBookmarkDao(bookmark))
    }
    // Runs only after every stored bookmark has been added.
    itemDao.addDefaultBookmark()
    return itemDao
  }
}
