/*
 * Moves the schema from version 5 to 6. It creates the BookmarkSyncedItemDb table with a text
 * primary key id, then adds two indexes: one on parent_id and one on the base and docnumber pair.
 */
package com.calvera.app.storage.bookmarks

import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL

//Добавляем новую таблицу
val Migration5To6Bookmarks = object : Migration(5, 6) {
  override fun migrate(connection: SQLiteConnection) {
    val col0 = "`id` TEXT NOT NULL"
    // IF NOT EXISTS lets the statement pass when the table already exists, and it leaves that
    // table's definition unchanged.
    connection.execSQL(
      ("CREATE TABLE IF NOT EXISTS `BookmarkSyncedItemDb` ("
              + "${col0}"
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
              + ", PRIMARY KEY(`id`))"
              )
    )
    connection.execSQL(
      ("CREATE INDEX IF NOT EXISTS `index_BookmarkSyncedItemDb_parent_id` ON `BookmarkSyncedItemDb` (`parent_id`)"
              )
    )
    // The composite index serves lookups that filter on base, or on base then docnumber.
    connection.execSQL(
      ("CREATE INDEX IF NOT EXISTS `index_BookmarkSyncedItemDb_base_docnumber` ON `BookmarkSyncedItemDb` (`base`, `docnumber`)"
              )
    )
  }
}
