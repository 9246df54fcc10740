/*
 * Checks GetHistory, which joins the stored views with their documents and merges the views of one
 * document and its older editions into one entry per day. Three documents and three views are
 * inserted, and the test checks the merged counts, the emission that follows a new document, and
 * the repository's history tree grouped by date.
 */
package com.calvera.onlinex.api

import app.history.HistoryDocument
import app.history.HistoryUpdatableInfo
import app.history.HistoryView
import com.calvera.app.daos.DocItemDao.DocTypeInList
import com.calvera.app.storage.bookmarks.BookmarksDatabase
import com.calvera.app.storage.history.HistoryDatabase
import com.calvera.onlinex.OnlineStub
import java.time.LocalDateTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalHistoryTest {

    /**
     * The third argument is the current edition, so doc("101", "100") is an older edition of
     * document 100.
     */
    private fun doc(docNum: String, actual: String) =
        HistoryDocument("LAW", docNum, actual, HistoryUpdatableInfo("Doc $docNum", null, null, null, null, DocTypeInList.none))

    /**
     * The last argument is the number of views in this record.
     */
    private fun view(id: Long, date: LocalDateTime, docNum: String, views: Int) =
        HistoryView(id, date, "LAW", docNum, null, null, 0, null, views)

    @Test
    fun historyJoinsViewsWithTheirDocumentsOnePerDayAndDocument() = OnlineStub().use { stub ->
        val dao = stub.history
        val day1 = LocalDateTime.of(2026, 3, 2, 10, 0)
        val day2 = LocalDateTime.of(2026, 3, 3, 9, 0)
        stub.call {
            dao.insertDocument(doc("100", "100"))
            // An older edition of the same document.
            dao.insertDocument(doc("101", "100"))
            dao.insertDocument(doc("200", "200"))
            dao.insertView(view(1, day1.plusHours(2), "100", 2))
            dao.insertView(view(2, day1, "101", 3))
            dao.insertView(view(3, day2, "200", 1))
        }
        // Views of both editions on one day count together (the tree does not show the count).
        assertEquals(listOf(1, 5), stub.call { GetHistory(dao)().first() }.map { it.view.numOfViews })
        // A new document alone brings the history again, with the same views counted once.
        val again = stub.call {
            // take(2) waits for the first list and one more; inserting document 300 while handling
            // the first list causes the second, and the guard stops the second pass from inserting
            // it again.
            GetHistory(dao)().take(2).map { history ->
                if (dao.observeDocuments().first().none { it.docNum == "300" }) dao.insertDocument(doc("300", "300"))
                history.map { it.view.numOfViews }
            }.toList()
        }
        // Document 300 has no views, so the second emission repeats the counts without doubling
        // them.
        assertEquals(listOf(listOf(1, 5), listOf(1, 5)), again)

        val repository = stub.repository
        val groups = stub.call { repository.historyTreeFlow().first() }
        // Days come newest first, and day 1 shows only 100, the current edition, for the views of
        // both editions.
        assertEquals(listOf(day2.toLocalDate() to listOf("200"), day1.toLocalDate() to listOf("100")),
            groups.map { group -> group.date to group.items.map { it.docNum } })
    }
}
