/*
 * Room migration from version 3 to 4 that adds the DownloadWorkDb table and rebuilds OfflineDocDb
 * with a new manual column. The rebuild follows SQLite's create, copy, drop and rename sequence
 * because ALTER TABLE cannot change a column's type, and here actualEditionDocNum goes from
 * INTEGER to TEXT. The four OfflineDocDb steps must run in this order for the rows to survive.
 */
package com.calvera.app.storage.bookmarks

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

class Migration3To4 : Migration(3, 4) {
  override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("CREATE TABLE IF NOT EXISTS `DownloadWorkDb` (" +
        "`id` BLOB NOT NULL," +
        " `base` TEXT NOT NULL," +
        " `doc_num` TEXT NOT NULL," +
        " PRIMARY KEY(`id`))"
    )
    // Copied rows get manual = 0 from this column default, since the INSERT below does not select
    // manual.
    connection.execSQL("CREATE TABLE IF NOT EXISTS `_new_OfflineDocDb` " +
        "(`base` TEXT NOT NULL, " +
        "`doc_num` TEXT NOT NULL, " +
        "`actualize` INTEGER NOT NULL, " +
        "`actualEditionDocNum` TEXT, " +
        "`header` TEXT, " +
        "`dtil` TEXT NOT NULL, " +
        "`edition_info` TEXT, " +
        "`state` TEXT, `deleted` " +
        "INTEGER NOT NULL, " +
        "`manual` INTEGER NOT NULL DEFAULT 0, " +
        "`smart` INTEGER NOT NULL, " +
        "`date_time_download` TEXT, " +
        "`refresh` INTEGER NOT NULL, " +
        "`date_time_refresh` TEXT, " +
        "`tag` TEXT NOT NULL, " +
        "PRIMARY KEY(`base`, `doc_num`, `actualize`))"
    )
    connection.execSQL("INSERT INTO `_new_OfflineDocDb` (`base`,`doc_num`,`actualize`," +
        "`actualEditionDocNum`,`header`,`dtil`,`edition_info`,`state`," +
        "`deleted`,`smart`,`date_time_download`,`refresh`," +
        "`date_time_refresh`,`tag`) SELECT `base`,`doc_num`," +
        "`actualize`,`actualEditionDocNum`,`header`,`dtil`," +
        "`edition_info`,`state`,`deleted`,`smart`,`date_time_download`," +
        "`refresh`,`date_time_refresh`,`tag` " +
        "FROM `OfflineDocDb`"
    )
    // The drop comes only after the copy so no row is lost, and the rename then gives the new
    // table back the OfflineDocDb name.
    connection.execSQL("DROP TABLE `OfflineDocDb`")
    connection.execSQL("ALTER TABLE `_new_OfflineDocDb` RENAME TO `OfflineDocDb`")
  }
}
