package com.calvera.app.storage

import com.calvera.app.storage.history.HistoryDatabase2

class RecentDocsMigration(override val version: Int) : MigrationBase() {

    private fun moveRecentDocsToHistory(storage: OfflineStorage, historyDb: HistoryDatabase2) {
        val recentDocs = storage.recentDocsFromFile
        // History is inserted before the file list is cleared, so a failing insert keeps the
        // recent docs on file.
        historyDb.insertViews(recentDocs)
        docLocationsStorage?.saveRecentDocs(null)
    }

    override val isReady: Boolean
        get() {
            docLocationsStorage?.run {
                moveRecentDocsToHistory(
                    this,
                    historyStorage
                )
            }
            return true
        }
}
