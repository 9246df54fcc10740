/*
 * Writes MonitoredItemDb rows straight into the DAO and reads the control list through
 * Repository.flowControlList. The flow stays Idle until setSyncControlDateTime records a sync
 * later than the expiry set just before it. It then yields a Synchronized state holding a
 * ControlList. The test checks which rows are listed, their order, and the action and quote built
 * for a fragment.
 */
package com.calvera.onlinex.usecase

import app.search.ControlList
import app.search.Preview
import app.search.SyncState
import com.calvera.app.storage.bookmarks.MonitoredItemDb
import com.calvera.onlinex.OnlineStub
import com.calvera.onlinex.api.ApiListcuts
import com.calvera.onlinex.api.ApiSyncFavorites
import com.calvera.onlinex.internal.HtmlDocumentParser
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.Target
import java.time.LocalDate
import java.time.OffsetDateTime
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The control (monitoring) list from MonitoredItemDb rows as SyncControlListWorker stores them,
 * through UseCaseFlowControlList as Repository.flowControlList calls it.
 */
@RunWith(RobolectricTestRunner::class)
class ControlListTest {

    private val stub = OnlineStub()
    private val context = stub.context
    private val dao = stub.dao

    @After
    fun close() = stub.close()

    /**
     * The number before the first dot becomes the document number and the n parameter, so
     * "101.LAW:20" gives 101 and a link ending "&n=101&dst=20"; a non-null changed date also sets
     * both change flags to true.
     */
    private fun item(id: String, parentId: String?, type: MonitoredItemDb.Type, whole: Boolean?, label: Int?,
                     changed: LocalDate?) =
        MonitoredItemDb(id, parentId, type, changed != null, changed, null,
            "http://app.example/cgi/online.cgi?req=doc&base=LAW&n=${id.substringBefore('.')}" + (label?.let { "&dst=$it" } ?: ""), "Title $id", null, whole,
            "active", changed != null, null, "LAW", id.substringBefore('.').toInt(), label)

    @Test
    fun wholeDocumentsAndFragmentsAreListedOnceTheControlListIsSynced() {
        val api = ApiSyncFavorites(context)
        val flow = stub.repository.flowControlList()
        runBlocking {
            api.setExpireDateTime(OffsetDateTime.now().plusDays(1))
            // Read before any rows or sync stamp exist, so the flow starts Idle.
            assertTrue(flow.first() is SyncState.Idle)
            dao.setMonitoredItems(listOf(
                item("100.LAW", null, MonitoredItemDb.Type.DOCUMENT, true, null, LocalDate.of(2024, 4, 2)),
                item("101.LAW", null, MonitoredItemDb.Type.DOCUMENT, false, null, null),
                item("101.LAW:20", "101.LAW", MonitoredItemDb.Type.FRAGMENT, null, 20, LocalDate.of(2024, 5, 10)),
            ))
            // Stamped after the expiry; a future stamp would outlive the test in the shared store.
            delay(5)
            api.setSyncControlDateTime(OffsetDateTime.now())
        }
        val list = (stub.call { flow.first() } as SyncState.Synchronized)
            .data as ControlList

        // The document monitored only by a fragment is not listed itself; newest change first.
        assertEquals(listOf("101.LAW:20", "100.LAW"), list.items.map { it.docId })
        val fragment = list.items[0]
        // A changed date on the fragment makes its action report Changed with the fragment's own
        // id.
        assertEquals(Action.ActionData.ChangeState.Changed("101.LAW:20"),
            (fragment.action as Action.ActionData).changeState)
        // The quote's dst is the fragment label 20 as text, and its text is the row's title.
        assertEquals(listOf("20"), fragment.name.quotes.map { (it as Preview.NormalPreview).dst })
        assertEquals("Title 101.LAW:20", fragment.name.quotes[0].text.text)
    }
}
