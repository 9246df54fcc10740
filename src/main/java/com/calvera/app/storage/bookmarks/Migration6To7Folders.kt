package com.calvera.app.storage.bookmarks

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

val Migration6To7Folders = object : Migration(6, 7) {
  override fun migrate(connection: SQLiteConnection) {
    //SQLite does not allow modifying the type of an existing column. You will need to recreate the table using the "create new table, copy data, drop old table, rename new table" method.
    connection.execSQL(
      ("CREATE TABLE IF NOT EXISTS `_new_FoldersItemDb` ("
              + "`id` TEXT NOT NULL"
              + ", `type` TEXT NOT NULL"
              + ", `date` TEXT"
              + ", `parent_id` TEXT"
              + ", `title` TEXT NOT NULL"
              + ", `url` TEXT"
              + ", `count` INTEGER"
              + ", PRIMARY KEY(`id`)"
              + ")"
              )
    )
    // Copies rows column for column. title is NOT NULL in the new table, so one old row with a
    // null title fails the insert and aborts the migration.
    connection.execSQL(
      ("INSERT INTO `_new_FoldersItemDb` ("
              + "`id`,`type`,`date`,`parent_id`,`title`,`url`,`count`"
              + ") SELECT "
              + "`id`,`type`,`date`,`parent_id`,`title`,`url`,`count`"
              + " FROM `FoldersItemDb`"
              )
    )
    // Drop before rename, because the new name is still taken until the old table is gone.
    connection.execSQL(
      ("DROP TABLE `FoldersItemDb`"
              )
    )
    // The old indexes went with the dropped table, so both are recreated after the rename.
    connection.execSQL(
      ("ALTER TABLE `_new_FoldersItemDb` RENAME TO `FoldersItemDb`"
              )
    )
    //переиндексируем
    connection.execSQL(
      ("CREATE INDEX IF NOT EXISTS `index_FoldersItemDb_parent_id` ON `FoldersItemDb` (`parent_id`)"
              )
    )
    connection.execSQL(
      ("CREATE INDEX IF NOT EXISTS `index_FoldersItemDb_title` ON `FoldersItemDb` (`title`)"
              )
    )
  }
}
