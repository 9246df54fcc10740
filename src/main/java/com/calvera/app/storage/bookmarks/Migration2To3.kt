package com.calvera.app.storage.bookmarks

import B1.c_2
import F1.a_2
import F1.b_2

class Migration2To3 : c_2(2, 3) {
  override fun a(connection: b_2) {
    // The key spans base, doc_num and actualize, so one document can have one row per actualize
    // value.
    a_2.a(
      connection,
      "CREATE TABLE IF NOT EXISTS `OfflineDocDb` (`base` TEXT NOT NULL,"
        + " `doc_num` TEXT NOT NULL, `actualize` INTEGER NOT NULL, `actualEditionDocNum`"
        + " INTEGER, `header` TEXT, `dtil` TEXT NOT NULL, `edition_info` TEXT, `state` TEXT,"
        + " `deleted` INTEGER NOT NULL, `smart` INTEGER NOT NULL, `date_time_download` TEXT,"
        + " `refresh` INTEGER NOT NULL, `date_time_refresh` TEXT, `tag` TEXT NOT NULL,"
        + " PRIMARY KEY(`base`, `doc_num`, `actualize`))"
    )
  }
}
