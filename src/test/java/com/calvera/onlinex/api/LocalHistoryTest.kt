package com.calvera.onlinex.api

import app.history.HistoryDocument
import app.history.HistoryUpdatableInfo
import app.history.HistoryView
import com.calvera.app.daos.DocItemDao.DocTypeInList
import com.calvera.app.storage.history.HistoryDatabase
import java.time.LocalDateTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LocalHistoryTest {

    private fun doc(docNum: String, actual: String) =
        HistoryDocument("LAW", docNum, actual, HistoryUpdatableInfo("Doc $docNum", null, null, null, null, DocTypeInList.none))

    private fun view(id: Long, date: LocalDateTime, docNum: String, views: Int) =
        HistoryView(id, date, "LAW", docNum, null, null, 0, null, views)

    @Test
    fun historyJoinsViewsWithTheirDocumentsOnePerDayAndDocument() = offMainThread {
        val dao = HistoryDatabase.createDatabase(RuntimeEnvironment.getApplication()).historyDao
        val day1 = LocalDateTime.of(2026, 3, 2, 10, 0)
        val day2 = LocalDateTime.of(2026, 3, 3, 9, 0)
        runBlocking {
            dao.insertDocument(doc("100", "100"))
            // An older edition of the same document.
            dao.insertDocument(doc("101", "100"))
            dao.insertDocument(doc("200", "200"))
            dao.insertView(view(1, day1.plusHours(2), "100", 2))
            dao.insertView(view(2, day1, "101", 3))
            dao.insertView(view(3, day2, "200", 1))

            val history = GetHistory(dao)().first()
            assertEquals(listOf("200", "100"), history.map { it.doc.docNum })
            // Views of both editions on one day count together.
            assertEquals(listOf(1, 5), history.map { it.view.numOfViews })
        }
    }

    // Room refuses the main thread.
    private fun offMainThread(block: () -> Unit) {
        var failure: Throwable? = null
        val thread = Thread { try { block() } catch (t: Throwable) { failure = t } }
        thread.start()
        thread.join()
        failure?.let { throw it }
    }
}
