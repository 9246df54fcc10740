/*
 * Moves the News table from version 1 to 2 by adding five columns, then rebuilding it with the
 * same schema. Only id and viewed are copied into the new table, so the copied rows get the column
 * defaults. The create callback's post-migrate hook runs last.
 */
package com.calvera.news.repository

import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration1To2 : Migration(1, 2) {

    private val callbacks: AutoMigrationSpec = NewsDatabase.CreateCallback()

    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE `News` ADD COLUMN `favorite` INTEGER NOT NULL DEFAULT 0")
        db.execSQL("ALTER TABLE `News` ADD COLUMN `favoritedAt` TEXT DEFAULT null")
        db.execSQL("ALTER TABLE `News` ADD COLUMN `publishedAt` TEXT DEFAULT null")
        db.execSQL("ALTER TABLE `News` ADD COLUMN `title` TEXT DEFAULT null")
        db.execSQL("ALTER TABLE `News` ADD COLUMN `descr` TEXT DEFAULT null")

        // The rebuild goes through a temporary table, then drop and rename, so each row keeps only
        // id and viewed.
        db.execSQL("CREATE TABLE IF NOT EXISTS `_new_News` (`id` INTEGER NOT NULL, `viewed` INTEGER NOT NULL, `favorite` INTEGER NOT NULL DEFAULT 0, `favoritedAt` TEXT DEFAULT null, `publishedAt` TEXT DEFAULT null, `title` TEXT DEFAULT null, `descr` TEXT DEFAULT null, PRIMARY KEY(`id`))")
        db.execSQL("INSERT INTO `_new_News` (`id`,`viewed`) SELECT `id`,`viewed` FROM `News`")
        db.execSQL("DROP TABLE `News`")
        db.execSQL("ALTER TABLE `_new_News` RENAME TO `News`")

        callbacks.onPostMigrate(db)
    }
}
