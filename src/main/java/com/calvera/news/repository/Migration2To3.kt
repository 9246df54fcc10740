/*
 * Moves the News table from version 2 to 3 by rebuilding it without the favorite and favoritedAt
 * columns. Every other column is copied across, then the open callback's post-migrate hook runs.
 */
package com.calvera.news.repository

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration2To3 : Migration(2, 3) {

    private val callbacks: AutoMigrationSpec = NewsDatabase.OpenCallback()

    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_News` (`id` INTEGER NOT NULL, `viewed` INTEGER NOT NULL, `publishedAt` TEXT DEFAULT null, `title` TEXT DEFAULT null, `descr` TEXT DEFAULT null, PRIMARY KEY(`id`))")
        db.execSQL("INSERT INTO `_new_News` (`id`,`viewed`,`publishedAt`,`title`,`descr`) SELECT `id`,`viewed`,`publishedAt`,`title`,`descr` FROM `News`")
        // The drop must come before the rename, since the new table takes the old name.
        db.execSQL("DROP TABLE `News`")
        db.execSQL("ALTER TABLE `_new_News` RENAME TO `News`")

        callbacks.onPostMigrate(db)
    }
}
