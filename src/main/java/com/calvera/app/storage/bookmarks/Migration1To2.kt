package com.calvera.app.storage.bookmarks

import B1.c_2
import F1.a_2
import F1.b_2

class Migration1To2 : c_2(1, 2) {
  override fun a(connection: b_2) {
    // IF NOT EXISTS lets this statement succeed on a database that already has the table.
    a_2.a(connection, "CREATE TABLE IF NOT EXISTS `MonitoredItemDb` " +
      "(`id` TEXT NOT NULL, `parent_id` TEXT, `type` TEXT NOT NULL, `unseen` INTEGER NOT NULL, " +
      "`date_last_change` TEXT, `date_monitor_start` TEXT, `url` TEXT NOT NULL, `title` TEXT NOT NULL, " +
      "`edition` TEXT, `whole` INTEGER, `status` TEXT NOT NULL, `has_changes` INTEGER NOT NULL, " +
      "`annotation` TEXT, `base` TEXT NOT NULL, `docnumber` INTEGER NOT NULL, `label` INTEGER, " +
      "PRIMARY KEY(`id`))")
    a_2.a(
      connection,
      "CREATE INDEX IF NOT EXISTS `index_MonitoredItemDb_parent_id` " +
        "ON `MonitoredItemDb` (`parent_id`)"
    )
    // This composite index serves filters on base alone or on base plus docnumber, following
    // SQLite's leftmost-column rule.
    a_2.a(
      connection,
      "CREATE INDEX IF NOT EXISTS `index_MonitoredItemDb_base_docnumber` " +
        "ON `MonitoredItemDb` (`base`, `docnumber`)"
    )
  }
}
