/*
 * Downloads a real document package from an OnlineServer and checks what was stored. The test
 * reports external storage as mounted, gives DocumentLoader its context, and points DocumentApi at
 * the server. Then offMainThread runs the blocking load and the storage checks on a separate
 * thread, rethrowing any failure there. Only one "doc" request is expected.
 */
package com.calvera.app.retrofit.loader

import android.os.Environment
import com.calvera.app.retrofit.api.DocumentApi
import com.calvera.app.storage.AbstractDocStorage
import com.calvera.app.storage.dstmap.DstMapDatabase
import com.calvera.app.storage.dstmap.DstMapItem
import onlineserver.OnlineServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowEnvironment

/**
 * A document package is downloaded from the configured server, unpacked, and stored offline with
 * its page map.
 */
@RunWith(RobolectricTestRunner::class)
class DocumentLoaderTest {

    @Test
    fun documentPackageIsStoredWithItsPageMap() = OnlineServer().use { server ->
        val context = RuntimeEnvironment.getApplication()
        // The stored copy is checked after the load, so storage is reported as mounted before
        // anything runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        DocumentLoader.getInstance().setContext(context)
        DocumentApi.putCache(emptySet<String>())
        DocumentApi.setSessionKey(server.url)

        offMainThread {
            val info = DocumentLoader.getInstance().loadDocument("LAW", "101").blockingFirst()
            assertEquals("LAW", info.base)
            assertEquals("101", info.docNumber)
            assertTrue(AbstractDocStorage.getInstance().getDocumentLocation("LAW", "101") != null)
            // Opens the page map kept for the same base and number; dst 20 maps to DstMapItem(20,
            // 2). use closes the database afterwards.
            DstMapDatabase.create(context, "LAW", "101").use { db ->
                assertEquals(DstMapItem(20, 2), db.mapDao.getByDst(20))
            }
        }
        // This is read after the thread has joined, so it sees every request the load made.
        assertEquals(listOf("doc"), server.requests)
    }

    /**
     * Runs block on a new thread and waits for it with join. A Throwable from the block is kept
     * and rethrown on the caller's thread, so assertions inside still fail the test.
     */
    private fun offMainThread(block: () -> Unit) {
        var failure: Throwable? = null
        val thread = Thread { try { block() } catch (t: Throwable) { failure = t } }
        thread.start()
        thread.join()
        failure?.let { throw it }
    }
}
