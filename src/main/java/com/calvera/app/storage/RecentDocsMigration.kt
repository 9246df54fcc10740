/*
 * Moves the recent documents from docLocationsStorage into the history database, then clears the
 * stored list by saving null.
 */
package com.calvera.app.storage

import com.calvera.app.storage.history.HistoryDatabase2

class RecentDocsMigration(private val version: Int) : MigrationBase() {
    override fun getVersion(): Int = version


    private fun moveRecentDocsToHistory(storage: OfflineStorage, historyDb: HistoryDatabase2) {
        val recentDocs = storage.readRecentDocs()
        historyDb.insertViews(recentDocs)
        // This clearing runs after insertViews, so an exception there leaves the list in place.
        docLocationsStorage?.saveRecentDocs(null)
    }

    override fun isReady(): Boolean {
            docLocationsStorage?.run {
                moveRecentDocsToHistory(
                    this,
                    historyStorage
                )
            }
            return true
        }
}
