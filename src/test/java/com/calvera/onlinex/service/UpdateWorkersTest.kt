package com.calvera.onlinex.service

import android.content.Context
import android.os.Environment
import android.os.Looper
import androidx.work.Configuration
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.calvera.app.daos.DocGroupDao
import com.calvera.app.retrofit.DocListPageType
import com.calvera.app.storage.CacheDatabaseHelper
import com.calvera.app.storage.OfflineStorage
import com.calvera.onlinex.OnlineStub
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/**
 * The update chain's fetch-and-store workers under WorkManager (initialised through Configuration with the
 * app's kind of worker factory, as work-testing is not to be had), against the stub server.
 */
@RunWith(RobolectricTestRunner::class)
class UpdateWorkersTest {

    private val stub = OnlineStub()
    private val server = stub.server
    private val context = stub.context
    private lateinit var storage: OfflineStorage
    private val workManager = stub.workManager

    @Before
    fun setUp() {
        // Answers that the loader cached in earlier tests would stand in for this test's requests.
        CacheDatabaseHelper.getInstance().clearCache()
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        storage = OfflineStorage(context)
    }

    @After
    fun tearDown() {
        stub.close()
    }

    private fun docList(page: String): OneTimeWorkRequest =
        OneTimeWorkRequestBuilder<DocListWorker>().setInputData(workDataOf("page" to page)).build()

    private fun runChain(vararg requests: OneTimeWorkRequest): List<WorkInfo> {
        requests.drop(1).fold(workManager.beginUniqueWork("Update", ExistingWorkPolicy.REPLACE, requests.first())) { chain, req ->
            chain.then(req)
        }.enqueue()
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            val infos = workManager.getWorkInfosForUniqueWork("Update").get()
            if (infos.size == requests.size && infos.all { it.state.isFinished }) {
                return requests.map { req -> infos.first { it.id == req.id } }
            }
            Thread.sleep(20)
        }
        throw AssertionError("the chain did not finish: ${workManager.getWorkInfosForUniqueWork("Update").get()}")
    }

    // One test method: WorkManager keeps its first instance for the whole run.
    @Test
    fun cssListCutsAndTheThreeDocListsAreFetchedAndStored() {
        // A doc list of an unknown page fails without a request.
        assertEquals(WorkInfo.State.FAILED, runChain(docList("NEWS")).single().state)
        assertEquals(emptyList<String>(), server.requests)

        val infos = runChain(
            OneTimeWorkRequestBuilder<CSSWorker>().build(),
            OneTimeWorkRequestBuilder<ListCutsWorker>().build(),
            docList(DocListPageType.CODEX.toString()),
            docList(DocListPageType.REVIEW.toString()),
            docList(DocListPageType.INFO.toString()),
        )
        assertEquals(List(5) { WorkInfo.State.SUCCEEDED }, infos.map { it.state })
        assertTrue(storage.css.css.contains("android-native.css"))
        assertEquals(listOf("css", "listcuts", "card", "card", "card"), server.requests)
        assertEquals(setOf("LAW", "QUEST", "UNKNOWN"), storage.listCuts.listCuts.keys)
        // CODEX is one group, so the stored list holds its documents; INFO keeps its two groups.
        assertEquals(3, storage.docList.items.size)
        assertEquals(listOf("Civil law", "Taxes"), storage.recentDocList.items.map { (it as DocGroupDao).name })
        assertEquals(listOf("Reviews", "Questions"), storage.docListDao.items.map { (it as DocGroupDao).name })
    }
}
