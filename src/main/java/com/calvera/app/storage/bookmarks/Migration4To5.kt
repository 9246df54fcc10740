package com.calvera.app.storage.bookmarks

import B1.c_2
import F1.a_2
import F1.b_2

class Migration4To5 : c_2(4, 5) {
  override fun a(connection: b_2) {
    a_2.a(connection, "CREATE TABLE IF NOT EXISTS `FoldersItemDb` " +
      "(`id` TEXT NOT NULL, `type` TEXT NOT NULL, " +
      "`date` TEXT, `parent_id` TEXT, `title` TEXT NOT NULL, `url` TEXT, `count` INTEGER, PRIMARY KEY(`id`))")
    // The title index speeds lookups and sorting by title, at some cost on every write.
    a_2.a(connection, "CREATE INDEX IF NOT EXISTS `index_FoldersItemDb_title` " +
      "ON `FoldersItemDb` (`title`)")
  }
}
