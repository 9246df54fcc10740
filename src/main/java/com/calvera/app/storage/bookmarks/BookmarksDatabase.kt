/*
 * Room database that exposes bookmarksDao and is opened by create() as the file bookmarks.db. Its
 * one registered migration takes schema version 6 to 7 by adding an index on parent_id.
 */
package com.calvera.app.storage.bookmarks

import android.content.Context

import androidx.room.RoomDatabase
import androidx.room.Room

import androidx.room.migration.Migration

import androidx.sqlite.db.SupportSQLiteDatabase

abstract class BookmarksDatabase : RoomDatabase() {
    abstract val bookmarksDao: BookmarksDao

    companion object {
        private val indexMigration = object : Migration(6, 7) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // IF NOT EXISTS lets the step run without error on a database that already has
                // this index.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_FoldersItemDb_parent_id` ON FoldersItemDb(`parent_id`)")
            }
        }

        val migration = indexMigration

        fun create(context: Context): BookmarksDatabase {
            // The application context keeps the database from holding a shorter-lived context.
            return Room.databaseBuilder(context.applicationContext, BookmarksDatabase::class.java, "bookmarks.db")
                .addMigrations(migration)
                .build()
        }
    }
}
