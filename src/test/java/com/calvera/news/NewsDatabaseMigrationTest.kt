/*
 * Builds a version 1 news database by hand, with one News table of ids and viewed flags. It then
 * opens the file through Room's NewsDatabase, so Room brings the file up to the current schema,
 * and checks that observeNews still returns the viewed rows.
 */
package com.calvera.news

import android.database.sqlite.SQLiteDatabase
import androidx.room.Room
import com.calvera.news.repository.NewsDatabase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NewsDatabaseMigrationTest {
    @Test
    fun version1DatabaseKeepsItsViewedItemsThroughBothMigrations() {
        val context = RuntimeEnvironment.getApplication()
        val file = context.getDatabasePath("news")
        file.parentFile!!.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { db ->
            db.execSQL("CREATE TABLE `News` (`id` INTEGER NOT NULL, `viewed` INTEGER NOT NULL, PRIMARY KEY(`id`))")
            db.execSQL("INSERT INTO `News` VALUES (7, 1), (8, 0), (9, 1)")
            db.version = 1
        }
        val database = Room.databaseBuilder(context, NewsDatabase::class.java, "news").build()
        val viewed = runBlocking { database.newsDao().observeNews().first() }
        // Row 8, with viewed 0, is left out; the ids are sorted so that the query's order does not
        // matter.
        assertEquals(listOf(7, 9), viewed.map { it.id }.sorted())
        database.close()
    }
}
