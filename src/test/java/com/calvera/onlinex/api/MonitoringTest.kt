/*
 * Checks monitoring requests made through ApiControl and the repository against the stub server,
 * and the local acknowledgement date. Server refusals come back as failed Results that hold an
 * HttpException, a document without change events gives a failure with a message, and
 * acknowledging moves the stored date forward by one day.
 */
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
    /**
     * ApiControl uses the stub's loader, so its requests reach the stub server.
     */
    private val api = ApiControl(stub.loader)

    @After
    fun tearDown() = stub.close()

    @Test
    fun serverRefusalComesBackAsFailure() {
        // Document 999 is unknown to the server; its 404 arrives as the Result's exception, not as
        // a thrown one.
        val unknownDoc = stub.call { api.add("LAW", 999) }.exceptionOrNull()
        assertTrue(unknownDoc.toString(), unknownDoc is HttpException && unknownDoc.code() == 404)
        // Monitored items are addressed as document number, a dot, then the base.
        val notMonitored = stub.call { api.delete("999.LAW") }.exceptionOrNull()
        assertTrue(notMonitored.toString(), notMonitored is HttpException && notMonitored.code() == 404)
    }

    @Test
    fun noEventIsAFailedResult() {
        // Document 101 of LAW has no change event on the server, so the repository fails with this
        // message.
        val result = stub.call { stub.repository.controlChanges("101.LAW") }
        assertEquals("No changes found", result.exceptionOrNull()?.message)
    }

    @Test
    fun acknowledgingMovesTheAckDateOneDayOn() = runBlocking {
        val favorites = ApiSyncFavorites(RuntimeEnvironment.getApplication())
        favorites.setAckChangeDate(LocalDate.of(2024, 5, 10))
        UseCaseAckControlChanges().invoke(favorites)
        // 10 May plus one day gives 11 May.
        assertEquals(LocalDate.of(2024, 5, 11), favorites.ackChangeDateFlow.first())
    }
}
