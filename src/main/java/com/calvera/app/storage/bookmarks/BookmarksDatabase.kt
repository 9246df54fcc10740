package com.calvera.app.storage.bookmarks

import android.content.Context

import androidx.room.RoomDatabase
import androidx.room.r_2

import B1.c_2

import G1.d_2

abstract class BookmarksDatabase : RoomDatabase() {
    abstract fun getBookmarksDao(): BookmarksDao

    companion object {
        /**
         * Moves the schema from version 6 to 7. IF NOT EXISTS keeps the step harmless when the
         * index is already present.
         */
        private val indexMigration = object : c_2(6, 7) {
            override fun b(db: d_2) {
                db.y("CREATE INDEX IF NOT EXISTS `index_FoldersItemDb_parent_id` ON FoldersItemDb(`parent_id`)")
            }
        }

        val migration = indexMigration

        fun create(context: Context): BookmarksDatabase {
            // The application context is used so the database holds no shorter-lived context. The
            // file name fixes which database is opened.
            return r_2.a(context.applicationContext, BookmarksDatabase::class.java, "bookmarks.db")
                .b(migration)
                .d()
        }
    }
}
