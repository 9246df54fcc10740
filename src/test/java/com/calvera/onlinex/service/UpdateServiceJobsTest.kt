package com.calvera.onlinex.service

import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Environment
import android.os.Looper
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.history.HistoryDocument
import app.history.HistoryUpdatableInfo
import app.history.HistoryView
import app.search.DocDownloadInfo
import app.search.DownloadState
import app.search.ExportResult
import app.search.ItemKey
import com.calvera.app.daos.DocItemDao.DocTypeInList
import com.calvera.app.storage.AbstractDocStorage
import com.calvera.app.storage.CacheDatabaseHelper
import com.calvera.app.storage.bookmarks.BookmarkRootDb
import com.calvera.app.storage.bookmarks.BookmarksDatabase
import com.calvera.app.storage.bookmarks.OfflineDocDb
import com.calvera.app.storage.history.HistoryDatabase
import com.calvera.onlinex.OnlineStub
import com.calvera.onlinex.api.ApiLogin
import com.calvera.onlinex.api.ApiLogout
import com.calvera.onlinex.api.ApiSyncFavorites
import com.calvera.onlinex.api.BookmarksRepository
import com.calvera.onlinex.api.GetHistory
import com.calvera.onlinex.usecase.UseCaseDocDownload
import com.calvera.onlinex.usecase.UseCaseLogin
import com.calvera.onlinex.usecase.UseCaseLogout
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Optional
import java.util.concurrent.Executors
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import onlineserver.OnlineServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/**
 * UpdateService and what it runs, under WorkManager (each test its own, with the app's kind of worker
 * factory) against the stub server: the update chain, offline documents, history with its smart run,
 * and login/logout.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class UpdateServiceJobsTest {

    private val stub = OnlineStub()
    private val server = stub.server
    private val scope = stub.scope
    private val context = stub.context
    private val loader = stub.loader
    private val configurator = stub.configurator
    private val repository = stub.repository
    private val dao = stub.dao
    private val historyDao = stub.history
    private val workManager = stub.workManager
    private val updateService: UpdateService = stub.provided("updateService")

    @Before
    fun setUp() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        CacheDatabaseHelper.getInstance().clearCache()
        stub.call {
            configurator.setServerUrl(server.url)
            configurator.setCacheCustoms(emptySet())
            configurator.observeCount().first { it == server.url }
        }
        // The battery is full (downloads wait for a battery that is not low).
        context.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 100)
            .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_FULL))
    }

    @After
    fun tearDown() {
        // The answers cached by the loader would stand in for the next tests' requests.
        CacheDatabaseHelper.getInstance().clearCache()
        stub.close()
    }

    /** Waits until the unique work holds [count] requests, all finished. */
    private fun awaitWork(name: String, count: Int): List<WorkInfo> {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            TestNetwork.connect(context)
            shadowOf(Looper.getMainLooper()).idle()
            val infos = workManager.getWorkInfosForUniqueWork(name).get()
            if (infos.size >= count && infos.all { it.state.isFinished }) return infos
            Thread.sleep(20)
        }
        throw AssertionError("$name did not finish: ${workManager.getWorkInfosForUniqueWork(name).get()}")
    }

    private fun offlineDocs() = stub.call { dao.observeSmartOfflineDocs().first() }

    private fun historyDoc(docNum: String) =
        HistoryDocument("LAW", docNum, docNum, HistoryUpdatableInfo(null, null, null, null, "<div class=\"T\">Doc $docNum</div>", DocTypeInList.none))

    @Test
    fun updateRunsTheChainAndRefreshesOfflineDocumentsBookmarksAndHistory() {
        stub.call {
            dao.replaceOfflineDocs(listOf(OfflineDocDb("LAW", "100", false, state = "1", manual = true)))
            dao.insertBookmarkRoot(BookmarkRootDb(0, null, "LAW", "200", null, "200", null, null, "none", null, null, "d", 0))
            historyDao.insertDocument(historyDoc("101"))
            historyDao.insertView(HistoryView(1, LocalDateTime.now(), "LAW", "101", null, null, 0, null, 1))
            updateService.update()
        }
        // The nine steps, then the download that the refresh appended for the changed document.
        val infos = awaitWork("Update", 10)
        assertTrue(infos.all { it.state == WorkInfo.State.SUCCEEDED })
        // The nine steps run side by side; the download comes after them.
        assertEquals(listOf("card", "card", "card", "css", "listcuts", "updateinfo", "updateinfo", "updateinfo"), server.requests.dropLast(1).sorted())
        assertEquals("doc", server.requests.last())
        // Downloaded: no longer waiting for a refresh, with the header of the package.
        val doc = offlineDocs().single()
        assertEquals(false, doc.refresh)
        assertNotNull(doc.dateTimeDownload)
        assertEquals("SUCCESS", infos.single { "DownloadWorker" in it.tags }.outputData.getString("successInfo"))
        // The bookmark follows the document to its newer edition; the history document takes the server's title.
        assertEquals("201", stub.call { dao.observeBookmarkRoots().first() }.single().docNum)
        assertEquals("Civil Code of the Federation. Part two", stub.call { historyDao.observeDocuments().first() }.single().updatableInfo.title)
        assertNotNull(stub.call { updateService.updateDateTimeFlow.first() })
    }

    @Test
    fun aHundredOfflineDocumentsAreTheLimitButAStoredOneIsMarkedAgain() {
        stub.call { dao.replaceOfflineDocs(List(100) { OfflineDocDb("LAW", "$it", false, refresh = true, manual = true) }) }
        assertEquals(ExportResult.LimitReached, stub.call { repository.downloadDoc("LAW", "500", "New", DocTypeInList.none, "", false) })
        assertEquals(100, offlineDocs().size)
        // One already kept is refreshed and downloaded again, past the limit.
        assertEquals(ExportResult.Success, stub.call { repository.downloadDoc("LAW", "7", "Kept", DocTypeInList.none, "", false) })
        assertEquals(listOf("7"), awaitWork("Update", 1).map { it.tags.single { tag -> tag.startsWith("doc_") }.removePrefix("doc_LAW_") })
    }

    @Test
    fun downloadOfAMissingDocumentIsIgnoredAndOneNotMarkedIsSkipped() {
        stub.call {
            dao.replaceOfflineDocs(listOf(OfflineDocDb("LAW", "999", false, refresh = true, manual = true)))
            updateService.downloadDocuments(ItemKey("LAW", "999"), ItemKey("LAW", "100"))
        }
        val infos = awaitWork("Update", 2)
        assertEquals(listOf("FAILURE_IGNORED", "SKIPPED"), listOf("doc_LAW_999", "doc_LAW_100").map { tag ->
            infos.single { tag in it.tags }.outputData.getString("successInfo")
        })
        // The failed document still waits for its download; the one not marked was not asked for.
        assertTrue(offlineDocs().single().refresh)
        assertEquals(listOf("doc"), server.requests)
    }

    @Test
    fun viewsAreGroupedByDayAndTheSmartRunKeepsTheMostViewedDocument() {
        val today = LocalDateTime.now()
        stub.call {
            historyDao.insertDocument(historyDoc("100"))
            historyDao.insertView(HistoryView(1, today.minusDays(1), "LAW", "100", "12", null, 0, null, 1))
            repository.addHistoryView(historyDoc("100"), HistoryView(2, today, "LAW", "100", null, null, 0, null, 1))
        }
        val groups = stub.call { repository.historyTreeFlow().first() }.toList()
        assertEquals(listOf(today.toLocalDate(), today.toLocalDate().minusDays(1)), groups.map { it.date })
        assertEquals("${today.toLocalDate().minusDays(1)}_LAW_100", groups[1].items.single().id)

        // Two views of one document: the smart run keeps it offline and downloads it apart from "Update".
        val update = awaitWork("Update", 2)
        assertTrue(update.all { it.state == WorkInfo.State.SUCCEEDED })
        assertEquals("SUCCESS", awaitWork("SmartUpdate", 1).single().outputData.getString("successInfo"))
        val doc = offlineDocs().let { assertEquals(it.toString(), 1, it.size); it.single() }
        assertTrue(doc.smart && !doc.manual && !doc.refresh)
        assertEquals(1, server.requests.count { it == "doc" })
    }

    @Test
    fun loginStartsAFullUpdateAndLogoutSignsOutAndMovesToTheOtherServer() {
        assertTrue(stub.call { repository.login("tok-ivanov-1", server.url, setOf("ivanov"), server.url, emptySet()) }.isSuccess)
        assertEquals("ivanov", server.signedIn)
        assertEquals(setOf("ivanov"), configurator.observeHistory().value)
        assertTrue(awaitWork("Update", 9).all { it.state == WorkInfo.State.SUCCEEDED })
        // The full refresh stamps the update time without asking the server about documents.
        assertEquals(listOf("auth", "card", "card", "card", "css", "listcuts"), server.requests.sorted())
        assertNotNull(stub.call { updateService.updateDateTimeFlow.first() })

        val old = LocalDateTime.of(2000, 1, 1, 0, 0)
        stub.call { updateService.setUpdateDateTime(old) }
        OnlineServer().use { other ->
            assertTrue(stub.call { repository.logout(other.url, emptySet()) }.isSuccess)
            assertNull(server.signedIn)
            // The Repository's configurator takes the stored values up on the main looper.
            assertEquals(other.url, stub.call { withTimeout(10_000) { configurator.observeCount().first { it == other.url } } })
            assertEquals(emptySet<String>(), stub.call { withTimeout(10_000) { configurator.observeHistory().first { it == emptySet<String>() } } })
            assertEquals("account", server.requests.last())
            // A full update runs again (its refresh stamps the update time anew).
            val deadline = System.currentTimeMillis() + 30_000
            while (stub.call { updateService.updateDateTimeFlow.first() } == old && System.currentTimeMillis() < deadline) {
                TestNetwork.connect(context)
                Thread.sleep(20)
            }
            assertTrue(stub.call { updateService.updateDateTimeFlow.first() }!!.isAfter(old))
        }
    }
}
