/*
 * Exercises three parts of offline storage against Robolectric's application:
 * CacheDatabaseHelper's expiring entries, AttachmentStorage writing a stream under a nested name,
 * and a MigrationRunner step that moves recent documents into HistoryDatabase2. Before each test,
 * setUp hands DocumentLoader the application context and marks external storage mounted, because
 * every storage object here is obtained from a shared instance or a constructor with no arguments.
 */
package com.calvera.app.storage

import android.os.Environment
import com.calvera.app.daos.DocItemDao
import com.calvera.app.daos.RecentDocDao
import com.calvera.app.daos.RefreshDao
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.storage.history.HistoryDatabase2
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment

/**
 * Offline storage as DocumentLoader's context sets it up: the request cache, attachment files and
 * a storage migration run by MigrationRunner.
 */
@RunWith(RobolectricTestRunner::class)
class OfflineStorageTest {

    @Before
    fun setUp() {
        DocumentLoader.getInstance().setContext(RuntimeEnvironment.getApplication())
        // The storage files are written only while the device reports its storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    }

    @Test
    fun requestCacheKeepsEntriesUntilTheyExpire() {
        val cache = CacheDatabaseHelper.getInstance()
        val now = System.currentTimeMillis()
        // Expiry times are absolute milliseconds: a minute ahead counts as fresh and one
        // millisecond in the past already counts as expired, and putEntry reports success for
        // both.
        assertTrue(cache.putEntry("fresh", RefreshDao(), now + 60_000))
        assertTrue(cache.putEntry("stale", RefreshDao(), now - 1))
        assertTrue(cache.getEntry("fresh") is RefreshDao)
        assertNull(cache.getEntry("stale"))
    }

    @Test
    fun attachmentWithNestedNameIsWritten() {
        val storage = AttachmentStorage()
        // The name has two separators, so a/b/c.txt must still be written, and fileAttachment then
        // reads back the streamed text.
        storage.writeFile("a${File.separator}b${File.separator}c.txt", "text".byteInputStream())
        assertEquals("text", storage.fileAttachment.readText())
    }

    @Test
    fun recentDocsMigrationMovesTheFileListIntoHistory() = offMainThread {
        val storage = AbstractDocStorage.getInstance() as OfflineStorage
        // History is a shared database, and clearing it first makes the migrated document the only
        // entry expected afterwards.
        HistoryDatabase2.getInstance().clearAll()
        val doc = RecentDocDao("Tax Code", "LAW", "200", null, "1", 0, "p1", null, "v", null, "<b>Tax</b>",
            DocItemDao.DocTypeInList.none)
        storage.saveRecentDocs(arrayListOf(doc))
        assertEquals(1, storage.readRecentDocs().size)

        // Runs one migration from version 4 to 5, and migrate returns the version reached, 5.
        assertEquals(5, MigrationRunner(4, 5, listOf(RecentDocsMigration(5))).migrate())

        assertEquals(0, storage.readRecentDocs().size)
        // The recent-docs list is now empty, and history holds that one document under its docNum
        // 200.
        assertEquals(listOf("200"), HistoryDatabase2.getInstance().getViews().map { it.docNum })
    }

    /**
     * Runs block on a new thread, waits for it and rethrows whatever it threw, so a failed
     * assertion inside still fails the test while the storage calls stay off the calling thread.
     */
    private fun offMainThread(block: () -> Unit) {
        var failure: Throwable? = null
        val thread = Thread { try { block() } catch (t: Throwable) { failure = t } }
        thread.start()
        thread.join()
        failure?.let { throw it }
    }
}
