package com.calvera.onlinex.api

import com.calvera.onlinex.OnlineStub
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.ControlChanges
import com.calvera.onlinex.usecase.UseCaseAckControlChanges
import com.calvera.onlinex.usecase.UseCaseControlChanges
import java.time.LocalDate
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException

/**
 * Monitoring of documents and fragments (req=api&origreq=monitored) through ApiControl and the
 * loader, against the online-server replacement.
 */
@RunWith(RobolectricTestRunner::class)
class MonitoringTest {

    private val stub = OnlineStub()
    private val server = stub.server
    private val api = ApiControl(stub.loader)

    @After
    fun tearDown() = stub.close()

    @Test
    fun documentAndFragmentAreStartedSeenAndStopped() {
        assertEquals("200.LAW", stub.call { api.add("LAW", 200) }.getOrThrow().id)
        assertEquals("100.LAW:20", stub.call { api.add("LAW", 100, 20) }.getOrThrow().id)
        assertTrue(stub.call { api.see("101.LAW:20") }.isSuccess)
        assertTrue(stub.call { api.delete("200.LAW") }.isSuccess)

        assertEquals(listOf("100.LAW", "101.LAW", "101.LAW:20", "100.LAW:20"), server.monitoredItems.map { it.id })
        assertEquals(false, server.monitoredItems.first { it.id == "101.LAW:20" }.unseen)
        assertEquals(List(4) { "api" }, server.requests)
    }

    @Test
    fun serverRefusalComesBackAsFailure() {
        val unknownDoc = stub.call { api.add("LAW", 999) }.exceptionOrNull()
        assertTrue(unknownDoc.toString(), unknownDoc is HttpException && unknownDoc.code() == 404)
        val notMonitored = stub.call { api.delete("999.LAW") }.exceptionOrNull()
        assertTrue(notMonitored.toString(), notMonitored is HttpException && notMonitored.code() == 404)
    }

    @Test
    fun changesBecomeActionsOfTheirLinks() {
        val actions = mutableListOf<String>()
        val changes = stub.call {
            UseCaseControlChanges().invoke(api, { url -> actions += url; Action.MenuAction(url) }, "101.LAW:20")
        }.getOrThrow()

        assertEquals(true, changes.isCritical)
        assertEquals("Civil Code of the Federation. Part two", changes.title)
        // The comparison link is dropped; the note link opens the document's information.
        assertEquals(listOf(ControlChanges.Change.ChangeReview::class, ControlChanges.Change.ChangeEdition::class,
            ControlChanges.Change.ChangeHelp::class), changes.changes.map { it::class })
        assertEquals(Action.OpenDocInfo(Action.OpenDocInfo.Type.ESSE), changes.changes[2].action)
        // The relative hrefs reach getAction as app links.
        assertEquals(2, actions.size)
        assertTrue(actions[0], actions[0].startsWith("http://app.example/cgi/online.cgi?"))
        assertTrue(actions[0], actions[0].contains("mode=chgreview") && actions[0].contains("n=101"))
    }

    @Test
    fun noEventIsAFailedResult() {
        val result = stub.call { UseCaseControlChanges().invoke(api, { Action.MenuAction(it) }, "101.LAW") }
        assertEquals("No changes found", result.exceptionOrNull()?.message)
    }

    @Test
    fun acknowledgingMovesTheAckDateOneDayOn() = runBlocking {
        val favorites = ApiSyncFavorites(RuntimeEnvironment.getApplication())
        favorites.setAckChangeDate(LocalDate.of(2024, 5, 10))
        UseCaseAckControlChanges().invoke(favorites)
        assertEquals(LocalDate.of(2024, 5, 11), favorites.ackChangeDateFlow.first())
    }
}
