/*
 * Room migration from version 2 to 3 that adds the OfflineDocDb table and leaves every existing
 * table as it was.
 */
package com.calvera.app.storage.bookmarks

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

class Migration2To3 : Migration(2, 3) {
  override fun migrate(connection: SQLiteConnection) {
    // The three-column primary key lets one base and doc_num pair appear once for each distinct
    // actualize value.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `OfflineDocDb` (`base` TEXT NOT NULL,"
        + " `doc_num` TEXT NOT NULL, `actualize` INTEGER NOT NULL, `actualEditionDocNum`"
        + " INTEGER, `header` TEXT, `dtil` TEXT NOT NULL, `edition_info` TEXT, `state` TEXT,"
        + " `deleted` INTEGER NOT NULL, `smart` INTEGER NOT NULL, `date_time_download` TEXT,"
        + " `refresh` INTEGER NOT NULL, `date_time_refresh` TEXT, `tag` TEXT NOT NULL,"
        + " PRIMARY KEY(`base`, `doc_num`, `actualize`))"
    )
  }
}
