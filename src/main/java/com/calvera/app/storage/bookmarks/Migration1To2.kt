/*
 * Room migration from schema version 1 to 2 that creates the MonitoredItemDb table and two indexes
 * on it. Each statement is guarded by IF NOT EXISTS, so running it on a database that already
 * holds these objects changes nothing.
 */
package com.calvera.app.storage.bookmarks

import androidx.room.migration.Migration
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

class Migration1To2 : Migration(1, 2) {
  override fun migrate(connection: SQLiteConnection) {
    connection.execSQL("CREATE TABLE IF NOT EXISTS `MonitoredItemDb` " +
      "(`id` TEXT NOT NULL, `parent_id` TEXT, `type` TEXT NOT NULL, `unseen` INTEGER NOT NULL, " +
      "`date_last_change` TEXT, `date_monitor_start` TEXT, `url` TEXT NOT NULL, `title` TEXT NOT NULL, " +
      "`edition` TEXT, `whole` INTEGER, `status` TEXT NOT NULL, `has_changes` INTEGER NOT NULL, " +
      "`annotation` TEXT, `base` TEXT NOT NULL, `docnumber` INTEGER NOT NULL, `label` INTEGER, " +
      "PRIMARY KEY(`id`))")
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_MonitoredItemDb_parent_id` " +
        "ON `MonitoredItemDb` (`parent_id`)"
    )
    // Because base comes first in this composite index, it serves filters on base and docnumber
    // together or on base alone.
    connection.execSQL("CREATE INDEX IF NOT EXISTS `index_MonitoredItemDb_base_docnumber` " +
        "ON `MonitoredItemDb` (`base`, `docnumber`)"
    )
  }
}
