package com.calvera.app.storage.bookmarks

import androidx.room.Embedded
import androidx.room.Relation

///Избранное
data class BookmarkRootWithBookmarks(
  @Embedded val docItem: BookmarkRootDb,
  @Relation(
    parentColumn = "id",
    entityColumn = "rootId",
  )
  val bookmarks: List<BookmarkDb>
)
