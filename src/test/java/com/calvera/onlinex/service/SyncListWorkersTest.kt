package com.calvera.onlinex.service

import androidx.work.WorkInfo
import com.calvera.onlinex.OnlineStub
import kotlinx.coroutines.flow.first
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The monitored list's sync worker, queued by the app's SyncFavoritesService and built by the
 * app's worker factory: a fetch that fails leaves what bookmarks.db holds.
 */
@RunWith(RobolectricTestRunner::class)
class SyncListWorkersTest {

    private val stub = OnlineStub()
    private val server = stub.server
    private val syncFavorites: SyncFavoritesService = stub.provided("syncFavoritesService")

    @After
    fun tearDown() = stub.close()

    /** Queues a control sync and gives the state of the [count]th run under "SyncFavorites". */
    private fun syncControl(count: Int): WorkInfo.State {
        syncFavorites.enqueueSyncControl()
        return stub.call {
            stub.workManager.getWorkInfosForUniqueWorkFlow("SyncFavorites")
                .first { infos -> infos.size >= count && infos.all { it.state.isFinished } }
        }.let { infos -> infos.single { it.state != WorkInfo.State.SUCCEEDED || infos.size == 1 }.state }
    }

    @Test
    fun failedFetchLeavesTheStoredListAlone() {
        assertEquals(WorkInfo.State.SUCCEEDED, syncControl(1))
        assertEquals(3, stub.call { stub.dao.observeMonitoredItems().first() }.size)
        server.close()
        assertEquals(WorkInfo.State.FAILED, syncControl(2))
        assertEquals(3, stub.call { stub.dao.observeMonitoredItems().first() }.size)
    }
}
