/*
 * Abstract history database exposing historyDao; createDatabase builds a new instance on the file
 * history.db from the application context, so the caller's own context is not retained.
 */
package com.calvera.app.storage.history

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import app.history.HistoryDao

internal abstract class HistoryDatabase : RoomDatabase() {
    abstract val historyDao: HistoryDao

    companion object {
        fun createDatabase(context: Context): HistoryDatabase {
            val applicationContext: Context = context.applicationContext
            return Room.databaseBuilder(
                applicationContext, HistoryDatabase::class.java, "history.db"
            ).build()
        }
    }
}
