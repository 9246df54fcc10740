/*
 * Checks DstMapDatabase, which keeps one file per base and document number, and the mapDao queries
 * over dst and par integer pairs. The first database is filled, closed and reopened, so the
 * lookups read what reached the file. A third database, for another document, must hold none of
 * those rows. All of it runs on a separate thread through offMainThread.
 */
package com.calvera.app.storage.dstmap

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DstMapDatabaseTest {

    @Test
    fun pageMapIsStoredPerDocumentAndQueriedByLabelAndParagraph() = offMainThread {
        val context = RuntimeEnvironment.getApplication()
        DstMapDatabase.create(context, "LAW", "100").use { db ->
            db.mapDao.deleteAll()
            // dst 5 appears twice, with par 10 and then 12, while 7 and 9 share par 20.
            db.mapDao.insertAll(listOf(DstMapItem(5, 10), DstMapItem(7, 20), DstMapItem(9, 20), DstMapItem(5, 12)))
        }
        assertEquals(true, context.getDatabasePath(DstMapDatabase.buildFileName("LAW", "100")).exists())

        DstMapDatabase.create(context, "LAW", "100").use { db ->
            val dao = db.mapDao
            // A repeated dst keeps the par of its last row.
            assertEquals(DstMapItem(5, 12), dao.getByDst(5))
            assertNull(dao.getByDst(6))
            // With par 10 gone, the nearest row at or below par 15 is par 12, and nothing lies at
            // or below 11.
            assertEquals(DstMapItem(5, 12), dao.getNearestByPar(15))
            assertNull(dao.getNearestByPar(11))
            assertArrayEquals(intArrayOf(7, 9), dao.getDstsByPar(20))
            // dst 11 has no row and adds nothing to the result; the order of results is not fixed,
            // so they are compared as a set.
            assertEquals(setOf(DstMapItem(7, 20), DstMapItem(9, 20)), dao.getByDsts(7, 9, 11).toSet())
        }
        // Another document has its own map.
        DstMapDatabase.create(context, "LAW", "200").use { db ->
            assertNull(db.mapDao.getByDst(5))
        }
    }

    // The app reaches its databases from worker threads; Room refuses the main thread.
    private fun offMainThread(block: () -> Unit) {
        var failure: Throwable? = null
        val thread = Thread { try { block() } catch (t: Throwable) { failure = t } }
        thread.start()
        thread.join()
        failure?.let { throw it }
    }
}
