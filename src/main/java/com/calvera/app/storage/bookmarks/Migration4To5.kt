/*
 * Room migration from version 4 to 5 that creates the FoldersItemDb table, keyed by a text id.
 */
package com.calvera.app.storage.bookmarks

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

class Migration4To5 : Migration(4, 5) {
  override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("CREATE TABLE IF NOT EXISTS `FoldersItemDb` " +
      "(`id` TEXT NOT NULL, `type` TEXT NOT NULL, " +
      "`date` TEXT, `parent_id` TEXT, `title` TEXT NOT NULL, `url` TEXT, `count` INTEGER, PRIMARY KEY(`id`))")
    // This index speeds lookups and ordering by title.
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_FoldersItemDb_title` " +
      "ON `FoldersItemDb` (`title`)")
  }
}
