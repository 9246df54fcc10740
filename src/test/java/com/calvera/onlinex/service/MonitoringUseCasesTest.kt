/*
 * Takes one document through monitoring against the stub server. A start is refused twice, then
 * accepted. A control sync fills the database, the unseen and changes flows report, and items are
 * marked seen and then stopped. The second test stops an item held only locally and expects an
 * HTTP error, the row kept and a delete job queued by tag. Helpers build the DocViewInfoForControl
 * and list items the Repository takes, and read the stored rows keyed by id.
 */
package com.calvera.onlinex.service

import android.content.Context
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import app.search.ContentsTree
import app.search.ControlListItem
import app.search.ControlResult
import app.search.DocName
import app.search.SyncState
import com.calvera.app.daos.DocItemDao
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.storage.bookmarks.MonitoredItemDb
import com.calvera.onlinex.OnlineStub
import com.calvera.onlinex.api.ApiControl
import com.calvera.onlinex.api.ApiSyncFavorites
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.DocStatus
import com.calvera.onlinex.model.DocViewInfoForControl
import com.calvera.onlinex.usecase.UseCaseControlStop
import dagger.Lazy
import java.time.LocalDate
import java.util.Optional
import java.util.concurrent.Executors
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/**
 * Monitoring as the UI reaches it through Repository (the refused stop through its use case): start (with the base and document checks), the control sync,
 * the unseen and changes flows, see and stop, against the online-server replacement.
 */
@RunWith(RobolectricTestRunner::class)
class MonitoringUseCasesTest {

    private val stub = OnlineStub()
    private val context = stub.context
    private val server = stub.server
    private val scope = stub.scope
    private val dao = stub.dao
    /**
     * Used to reset and read the expiry and change dates that the sync and the changes flow use.
     */
    private val favorites = ApiSyncFavorites(context)
    private val workManager = stub.workManager
    /**
     * The SyncFavoritesService the stub provides under that name, so the control sync is queued as
     * the app queues it.
     */
    private val syncFavorites: SyncFavoritesService = stub.provided("syncFavoritesService")
    private val repository = stub.repository

    @After
    fun tearDown() {
        stub.close()
    }

    /**
     * Suspends until the flow emits a Synchronized state, skipping Idle and any earlier states.
     */
    private fun synchronized(flow: Flow<SyncState>) = stub.call { flow.first { it is SyncState.Synchronized } }

    /**
     * Only the base and document flags and the document number vary; the base is always LAW and
     * the control type DOCUMENT.
     */
    private fun info(base: Boolean, document: Boolean, docnumber: Int) = DocViewInfoForControl(
        base, document, false, "LAW", docnumber, "Law 200", emptyList(), ContentsTree(),
        DocItemDao.DocTypeInList.none, DocViewInfoForControl.ControlType.DOCUMENT
    )

    private fun listItem(item: MonitoredItemDb) = ControlListItem(item, Action.MenuAction(item.url), DocName(), DocStatus.DEFAULT, null)

    /**
     * Reads the monitored rows once and keys them by id, such as 200.LAW, for lookups and
     * membership checks.
     */
    private fun stored() = stub.call { dao.observeMonitoredItems().first() }.associateBy { it.id }

    @Test
    fun documentIsStartedSyncedSeenAndStopped() {
        // The sync store outlives a test: earlier syncs are expired and the change dates cleared.
        stub.call { favorites.setExpireDateTime(java.time.OffsetDateTime.now()); favorites.setMaxChangeDate(null); favorites.setAckChangeDate(null) }
        // A short pause so timestamps taken later fall after the expiry time just set.
        Thread.sleep(5)
        // As DocViewModel, ControlStateViewModel and ControlScreenViewModel ask Repository.
        assertEquals(ControlResult.Error(ControlResult.ErrorReason.Unspecified), stub.call { repository.controlStart(info(false, false, 200)) })
        assertEquals(ControlResult.Error(ControlResult.ErrorReason.Unavailable), stub.call { repository.controlStart(info(true, false, 200)) })
        assertEquals(emptyList<String>(), server.requests)

        // With both flags true the start returns Idle, stores 200.LAW as a whole-document row and
        // registers it on the server.
        assertEquals(ControlResult.Idle, stub.call { repository.controlStart(info(true, true, 200)) })
        assertEquals(true, stored().getValue("200.LAW").whole)
        assertTrue(server.monitoredItems.any { it.id == "200.LAW" })

        // Before any control sync the flows have no data to show.
        assertTrue(stub.call { repository.controlUnseenFlow().first() } is SyncState.Idle)
        // The sync adds the server's items 100.LAW, 101.LAW and 101.LAW:20 to the local 200.LAW.
        // The unseen flow then reports Synchronized(true) until those items are seen.
        syncFavorites.enqueueSyncControl()
        assertEquals(SyncState.Synchronized(true), synchronized(repository.controlUnseenFlow()))
        assertEquals(setOf("100.LAW", "101.LAW", "101.LAW:20", "200.LAW"), stored().keys)

        // The newest change is remembered and reported until acknowledged past it.
        assertEquals(SyncState.Synchronized(true), synchronized(repository.controlChangesFlow()))
        assertEquals(LocalDate.of(2024, 5, 10), stub.call { favorites.maxChangeDateFlow.first() })
        stub.call { favorites.setAckChangeDate(LocalDate.of(2024, 5, 11)) }
        assertEquals(SyncState.Synchronized(false), synchronized(repository.controlChangesFlow()))

        val items = stored().values.map { listItem(it) }
        // getOrThrow makes a failed Result fail the test with its own exception. Of the four items
        // passed, only 100.LAW and 101.LAW:20 come back as marked seen.
        val seen = stub.call { repository.controlSee(items) }.getOrThrow()
        assertEquals(setOf("100.LAW", "101.LAW:20"), seen.map { it.docId }.toSet())
        assertEquals(SyncState.Synchronized(false), synchronized(repository.controlUnseenFlow()))
        assertTrue(server.monitoredItems.none { it.unseen })

        val document = listItem(stored().getValue("200.LAW"))
        // A successful stop returns the stopped id, deletes the local row and removes the item
        // from the server.
        assertEquals(listOf("200.LAW"), stub.call { repository.controlStop(listOf(document)) }.getOrThrow().map { it.docId })
        assertEquals(false, "200.LAW" in stored())
        assertTrue(server.monitoredItems.none { it.id == "200.LAW" })
    }

    @Test
    fun stopRefusedByTheServerKeepsTheItemAndAsksForASync() {
        // 999.LAW is written only to the local database and was never started through the server,
        // so the server refuses its stop.
        val item = MonitoredItemDb("999.LAW", null, MonitoredItemDb.Type.DOCUMENT, false, null, null, "u", "t", null, true,
            "s", false, null, "LAW", 999, null)
        stub.call { dao.insertMonitoredItems(listOf(item)) }
        val result = stub.call { repository.controlStop(listOf(listItem(item))) }
        // The failure comes back inside the Result as Retrofit's HttpException. The row stays, and
        // exactly one job tagged UseCaseControlListDelete is queued.
        assertTrue(result.exceptionOrNull().toString(), result.exceptionOrNull() is HttpException)
        assertEquals(true, "999.LAW" in stored())
        assertEquals(1, workManager.getWorkInfosByTag("UseCaseControlListDelete").get().size)
    }
}
