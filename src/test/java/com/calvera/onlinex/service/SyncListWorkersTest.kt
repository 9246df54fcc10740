package com.calvera.onlinex.service

import android.content.Context
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.calvera.app.storage.bookmarks.BookmarksDatabase
import com.calvera.app.storage.bookmarks.FoldersItemDb
import com.calvera.onlinex.OnlineStub
import com.calvera.onlinex.api.ApiSyncFavorites
import java.util.Optional
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The monitored list and the server folders paged from the online-server replacement into
 * bookmarks.db, by the workers built as the worker factory builds them.
 */
@RunWith(RobolectricTestRunner::class)
class SyncListWorkersTest {

    private val stub = OnlineStub()
    private val context = stub.context
    private val server = stub.server
    private lateinit var database: BookmarksDatabase

    @Before
    fun setUp() {
        context.deleteDatabase("bookmarks.db")
        database = BookmarksDatabase.create(context)
    }

    @After
    fun tearDown() {
        database.close()
        stub.close()
    }

    private fun params(): WorkerParameters {
        val executor = Executors.newSingleThreadExecutor()
        return WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(),
            0, 0, executor, Dispatchers.Default, WorkManagerTaskExecutor(executor),
            object : WorkerFactory() {
                override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters) = null
            },
            object : ProgressUpdater {
                override fun updateProgress(context: Context, id: UUID, data: Data) = throw UnsupportedOperationException()
            },
            object : ForegroundUpdater {
                override fun setForegroundAsync(context: Context, id: UUID, foregroundInfo: ForegroundInfo) =
                    throw UnsupportedOperationException()
            })
    }

    private fun monitoredRows(): List<String> =
        database.openHelper.readableDatabase.query("SELECT id, type, whole, has_changes FROM MonitoredItemDb ORDER BY id").use {
            buildList { while (it.moveToNext()) add((0..3).joinToString("|") { i -> it.getString(i) ?: "-" }) }
        }

    @Test
    fun monitoredListIsPagedIntoTheDatabase() = runBlocking {
        val worker = SyncControlListWorker(context, params(), database.bookmarksDao, ApiSyncFavorites(context), Optional.empty())
        assertEquals(ListenableWorker.Result.success(), worker.doWork())

        assertEquals(listOf("100.LAW|DOCUMENT|1|1", "101.LAW|DOCUMENT|0|0", "101.LAW:20|FRAGMENT|-|1"), monitoredRows())
        // Three items at two a page.
        assertEquals(listOf("api", "api"), server.requests)
    }

    @Test
    fun failedFetchLeavesTheStoredListAlone() = runBlocking {
        SyncControlListWorker(context, params(), database.bookmarksDao, ApiSyncFavorites(context), Optional.empty()).doWork()
        server.close()
        val worker = SyncControlListWorker(context, params(), database.bookmarksDao, ApiSyncFavorites(context), Optional.empty())
        assertEquals(ListenableWorker.Result.failure(), worker.doWork())
        assertEquals(3, monitoredRows().size)
    }

    @Test
    fun folderListIsPagedIntoTheDatabase() = runBlocking {
        val worker = SyncFoldersListWorker(context, params(), database.bookmarksDao, ApiSyncFavorites(context), Optional.empty())
        assertEquals(ListenableWorker.Result.success(), worker.doWork())

        val dao = database.bookmarksDao
        val taxes = dao.observeFolderByPath("F2").first()!!
        assertEquals(FoldersItemDb.Type.FOLDER, taxes.type)
        assertEquals(listOf("F1", "Taxes", 0), listOf(taxes.parentId, taxes.title, taxes.count))
        // Folder links are stored as app links.
        assertEquals(true, taxes.url!!.startsWith("http://app.example/cgi/online.cgi?"))
        assertEquals(FoldersItemDb.Type.GROUP, dao.observeFolderByPath("F1").first()!!.type)
        assertEquals(null, dao.observeFolderByPath("F9").first())
        assertEquals(listOf("api", "api"), server.requests)
    }
}
