/*
 * Moves the schema from version 7 to 8 by rebuilding BookmarkSyncedItemDb. It creates a new table,
 * copies every row into it, drops the old table, renames the new one into place, and then builds
 * the indexes. The steps must run in this order, because the rename needs the old name to be free
 * and the indexes must be built on the renamed table. Besides the two indexes from the 5-to-6
 * migration, it adds an index on type.
 */
package com.calvera.app.storage.bookmarks

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

val Migration7To8Bookmarks = object : Migration(7, 8) {
  override fun migrate(connection: SQLiteConnection) {
    //SQLite does not allow modifying the type of an existing column. You will need to recreate the table using the "create new table, copy data, drop old table, rename new table" method.
    connection.execSQL(
      ("CREATE TABLE IF NOT EXISTS `_new_BookmarkSyncedItemDb` ("
              + "`id` TEXT NOT NULL"
              + ", `type` TEXT NOT NULL"
              + ", `time` TEXT"
              + ", `parent_id` TEXT"
              + ", `title` TEXT"
              + ", `edition` TEXT"
              + ", `editionDate` TEXT"
              + ", `comment` TEXT"
              + ", `paragraph` INTEGER"
              + ", `label` INTEGER"
              + ", `offset` INTEGER"
              + ", `name` TEXT"
              + ", `url` TEXT"
              + ", `base` TEXT"
              + ", `docnumber` INTEGER"
              + ", `lasted` INTEGER"
              + ", PRIMARY KEY(`id`)"
              + ")"
              )
    )
    // Both column lists name the same 16 columns in the same order, so each value lands in the
    // column of the same name.
    connection.execSQL(
      ("INSERT INTO `_new_BookmarkSyncedItemDb` ("
              + "`id`,`type`,`time`,`parent_id`,`title`,`edition`,`editionDate`,`comment`,`paragraph`,`label`,`offset`,`name`,`url`,`base`,`docnumber`,`lasted`"
              + ") SELECT "
              + "`id`,`type`,`time`,`parent_id`,`title`,`edition`,`editionDate`,`comment`,`paragraph`,`label`,`offset`,`name`,`url`,`base`,`docnumber`,`lasted`"
              + " FROM `BookmarkSyncedItemDb`"
              )
    )
    // Dropping the table also drops its indexes, which is why they are created again below.
    connection.execSQL(
      ("DROP TABLE `BookmarkSyncedItemDb`"
              )
    )
    connection.execSQL(
      ("ALTER TABLE `_new_BookmarkSyncedItemDb` RENAME TO `BookmarkSyncedItemDb`"
              )
    )
    //переиндексируем
    connection.execSQL(
      ("CREATE INDEX IF NOT EXISTS `index_BookmarkSyncedItemDb_parent_id` ON `BookmarkSyncedItemDb` (`parent_id`)"
              )
    )
    connection.execSQL(
      ("CREATE INDEX IF NOT EXISTS `index_BookmarkSyncedItemDb_base_docnumber` ON `BookmarkSyncedItemDb` (`base`, `docnumber`)"
              )
    )
    // Only this migration creates the type index, which lets queries filter by type through an
    // index.
    connection.execSQL(
      ("CREATE INDEX IF NOT EXISTS `index_BookmarkSyncedItemDb_type` ON `BookmarkSyncedItemDb` (`type`)"
              )
    )
  }
}
