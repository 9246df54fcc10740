package com.calvera.app.storage.history

import app.history.HistoryDao
import com.calvera.app.daos.RecentDocDao

/**
 * Represents history database. Stores views and documents in the separate tables.
 */
abstract class HistoryDatabase2 {
    abstract fun getViews(): ArrayList<RecentDocDao>

    abstract fun insertViews(views: ArrayList<RecentDocDao>): Boolean

    // returns the dao for interacting with the db
    abstract fun getHistoryDao(): HistoryDao

    abstract fun clearAll()

    companion object {
        fun getInstance(): HistoryDatabase2 {
            // This delegates to RecentDocHistory; nothing is constructed here.
            return RecentDocHistory
        }
    }

}
