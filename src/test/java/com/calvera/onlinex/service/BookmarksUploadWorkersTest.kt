/*
 * Drives the bookmark upload workers through the stub's WorkManager and checks what reaches the
 * stub server. One helper builds an upload request from its input fields. Another polls
 * WorkManager, idling the Robolectric main looper, until every given request has finished. The
 * test runs an upload on its own first, then a unique chain in which the folder worker runs before
 * two uploads.
 */
package com.calvera.onlinex.service

import android.content.Context
import android.os.Looper
import androidx.work.Configuration
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.calvera.onlinex.OnlineStub
import java.util.Optional
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.first
import onlineserver.OnlineServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The upload of old local bookmarks: the create-folder worker, then the upload workers it hands its
 * folder id to, run by WorkManager against the stub server.
 */
@RunWith(RobolectricTestRunner::class)
class BookmarksUploadWorkersTest {

    private val stub = OnlineStub()
    private val context = stub.context
    private val server = stub.server

    private val workManager = stub.workManager

    @After
    fun close() {
        stub.close()
    }

    /**
     * Every request carries actualize = true. The test sends the whole-document upload with label,
     * offset and name null, and the bookmark upload with all three set, and the server stores them
     * as types document and bookmark.
     */
    private fun upload(base: String, docNum: String, label: String?, offset: Int?, name: String?) =
        OneTimeWorkRequest.Builder(BookmarksUploadWorker::class.java)
            .setInputData(workDataOf("base" to base, "docNum" to docNum, "label" to label, "offset" to offset,
                "name" to name, "actualize" to true))
            .build()

    /**
     * Polls for up to 20 seconds. Each pass idles the main looper so posted callbacks run, then
     * reads each request's state. It returns once every state is finished (succeeded, failed or
     * cancelled), otherwise sleeps 20 ms, and throws once the deadline passes.
     */
    private fun waitForEnd(requests: List<OneTimeWorkRequest>): List<WorkInfo.State> {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // get() blocks on the future, and !! expects WorkManager to know every enqueued id.
            val states = requests.map { workManager.getWorkInfoById(it.id).get()!!.state }
            if (states.all { it.isFinished }) return states
            Thread.sleep(20)
        }
        error("work did not end")
    }

    @Test
    fun localBookmarksGoIntoTheFolderTheChainCreates() {
        // Without a folder id an upload worker gives up at once.
        val alone = upload("LAW", "101", null, null, null)
        workManager.enqueue(alone)
        assertEquals(listOf(WorkInfo.State.FAILED), waitForEnd(listOf(alone)))
        assertEquals(emptyList<OnlineServer.Bookmark>(), server.bookmarks)

        val folder = OneTimeWorkRequest.Builder(BookmarksMigrationCreateFolderWorker::class.java).build()
        val bookmark = upload("LAW", "101", "20", 3, "Art. 5")
        val document = upload("LAW", "101", null, null, null)
        // With KEEP, an unfinished chain already under BookmarksUpload stays and this one is
        // dropped; then runs folder first and both uploads after it.
        workManager.beginUniqueWork("BookmarksUpload", ExistingWorkPolicy.KEEP, folder)
            .then(listOf(bookmark, document)).enqueue()

        // All three succeed only if the folder worker's output reached both uploads, since an
        // upload without it fails, as shown above.
        assertEquals(List(3) { WorkInfo.State.SUCCEEDED }, waitForEnd(listOf(folder, bookmark, document)))
        val created = server.bookmarks.single { it.type == "folder" }
        assertEquals("Избранное из мобильного приложения", created.name)
        // The folder id the first worker returns reaches the upload workers.
        assertEquals(listOf("bookmark" to created.id, "document" to created.id),
            server.bookmarks.filter { it.type != "folder" }.map { it.type to it.parentId }.sortedBy { it.first })
        val stored = server.bookmarks.single { it.type == "bookmark" }
        // The label "20" and docNum "101" were sent as strings and come back as the numbers 20 and
        // 101, with offset 3.
        assertEquals(listOf<Any?>("Art. 5", 20, 3, 101, true),
            listOf(stored.name, stored.label, stored.offset, stored.docNumber, stored.lasted))
    }

}
