package com.calvera.app.storage.history

import app.history.HistoryDao
import app.history.HistoryView

/**
 * Represents history database. Stores views and documents in the separate tables.
 */
abstract class HistoryDatabase2 {
    abstract fun getViews(): ArrayList<HistoryView>

    abstract fun insertViews(views: ArrayList<HistoryView>): Boolean

    // returns the dao for interacting with the db
    abstract fun getHistoryDao(): HistoryDao

    abstract fun clearAll()

    companion object {
        fun getInstance(): HistoryDatabase2 {
            // This delegates to RecentDocHistory.instance; nothing is constructed here.
            return RecentDocHistory.instance
        }
    }

}
