/*
 * Declares the Room database at schema version 3, holding the News entity and exposing its DAO.
 * The two nested AutoMigrationSpec classes are empty.
 */
package com.calvera.news.repository

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.AutoMigrationSpec
import com.calvera.news.data.News

@Database(entities = [News::class], version = 3)
abstract class NewsDatabase : RoomDatabase() {

    abstract fun newsDao(): NewsDao

    companion object

    class CreateCallback : AutoMigrationSpec

    class OpenCallback : AutoMigrationSpec
}
