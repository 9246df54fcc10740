/*
 * Checks how HistoryDatabase2 folds and caps stored views. insertViews takes a list of
 * RecentDocDao entries, and getViews returns them newest first, one entry per document and day, at
 * most 75. The history is reached through a shared instance, so the test first gives
 * DocumentLoader the application context and ends by clearing it.
 */
package com.calvera.app.storage.history

import com.calvera.app.daos.DocItemDao
import com.calvera.app.daos.RecentDocDao
import com.calvera.app.retrofit.loader.DocumentLoader
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * history.db through RecentDocHistory, set up as the app's providers do (DocumentLoader context).
 */
@RunWith(RobolectricTestRunner::class)
class HistoryDatabaseTest {

    /**
     * Every view counts once, and its date decides the day it is grouped under.
     */
    private fun view(docNum: String, date: Long) =
        RecentDocDao("Law $docNum", "LAW", docNum, null, "1", 0, "p1", null, "v", null, "<b>Law</b>",
            DocItemDao.DocTypeInList.none).also {
            it.date = date
            it.numOfViews = 1
        }

    @Test
    fun oneEntryPerDocumentAndDayAtMostSeventyFive() = offMainThread {
        DocumentLoader.getInstance().setContext(RuntimeEnvironment.getApplication())
        val now = System.currentTimeMillis()
        val day = 24L * 60 * 60 * 1000
        val views = ArrayList<RecentDocDao>()
        // The same document twice today and once yesterday, then 80 other documents.
        views.add(view("1", now))
        views.add(view("1", now - 1000))
        views.add(view("1", now - day))
        // Dates set two days back, minus i, keep documents 2 to 81 apart and ordered, with
        // document 2 the newest.
        for (i in 2..81) views.add(view(i.toString(), now - 2 * day - i))
        HistoryDatabase2.getInstance().insertViews(views)

        val history = HistoryDatabase2.getInstance().getViews()
        // The 83 views fold to 82 entries (document 1 today and yesterday, plus 80 others), and
        // the cap keeps 75 of them.
        assertEquals(75, history.size)
        assertEquals(listOf("1", "1", "2"), history.take(3).map { it.docNum })
        // Views of the same document are counted together.
        assertEquals(3, history[0].numOfViews)

        HistoryDatabase2.getInstance().clearAll()
        assertEquals(0, HistoryDatabase2.getInstance().getViews().size)
    }

    private fun offMainThread(block: () -> Unit) {
        var failure: Throwable? = null
        val thread = Thread { try { block() } catch (t: Throwable) { failure = t } }
        thread.start()
        thread.join()
        failure?.let { throw it }
    }
}
