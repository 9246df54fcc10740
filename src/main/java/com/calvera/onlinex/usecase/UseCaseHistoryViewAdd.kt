/*
 * Records a document view by inserting the document and then the view through HistoryDao. After
 * both inserts have returned, it asks UpdateService to schedule a smart update.
 */
package com.calvera.onlinex.usecase

import app.history.HistoryDao
import app.history.HistoryDocument
import app.history.HistoryView
import com.calvera.onlinex.service.UpdateService

class UseCaseHistoryViewAdd (
    private val historyDao: HistoryDao,
    private val updateService: UpdateService
){
    suspend fun addHistoryEntry(document: HistoryDocument, view: HistoryView) {
        historyDao.insertDocument(document)
        historyDao.insertView(view)
        updateService.scheduleSmartUpdate()
    }
}
