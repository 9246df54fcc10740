/*
 * Runs ApiBookmarksSync over the app's loader from OnlineStub against the online stub server, and
 * reads the server's bookmarks list back directly. The first test builds a folder holding a
 * document and a bookmark, renames both, then deletes the folder along with its contents. The
 * second test checks that refusals come back as failed Results holding an HttpException. Every
 * call goes through stub.call, which drives the main looper until the call completes.
 */
package com.calvera.onlinex.api

import com.calvera.onlinex.OnlineStub
import java.time.OffsetDateTime
import java.time.ZoneOffset
import onlineserver.OnlineServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException

/**
 * Server favourites (req=api&origreq=bookmarks) through ApiBookmarksSync, as Repository calls it.
 */
@RunWith(RobolectricTestRunner::class)
class BookmarksSyncTest {

    /**
     * Each test instance creates a new stub, which starts the app; close in After releases it.
     */
    private val stub = OnlineStub()
    private val server = stub.server
    private val api = ApiBookmarksSync(stub.loader)

    @After
    fun close() = stub.close()

    @Test
    fun folderDocumentAndBookmarkAreAddedRenamedAndDeleted() {
        val folder = stub.call { api.addFolder(null, "Work") }.getOrThrow().id
        // A time of 12:00 at offset +3 is expected on the server as 09:00 UTC.
        val time = OffsetDateTime.of(2024, 3, 1, 12, 0, 0, 0, ZoneOffset.ofHours(3))
        // Added with no time, name, offset or comment, this entry is stored with the document type
        // under the folder.
        val document = stub.call { api.addBookmark(folder, null, "LAW", 100, null, null, null, null, null) }.getOrThrow().id
        val bookmark = stub.call { api.addBookmark(folder, time, "LAW", 101, "Part two", 20, 3, true, "see art. 5") }.getOrThrow().id

        assertEquals(listOf("folder" to null, "document" to folder, "bookmark" to folder),
            server.bookmarks.map { it.type to it.parentId })
        val stored = server.bookmarks.single { it.id == bookmark }
        assertEquals(listOf("Part two", "see art. 5", 20, 3, 101, true),
            listOf(stored.name, stored.comment, stored.label, stored.offset, stored.docNumber, stored.lasted))
        // The time goes out in UTC.
        assertEquals(OffsetDateTime.parse("2024-03-01T09:00Z"), OffsetDateTime.parse(stored.time))

        assertEquals(Result.success(true), stub.call { api.updateFolder(folder, "Job") })
        assertEquals(Result.success(true), stub.call { api.updateBookmark(bookmark, "Part 2", false, "") })
        assertEquals("Job", server.bookmarks.single { it.id == folder }.name)
        // An empty comment is not sent, so the stored one stays.
        assertEquals(listOf("Part 2", "see art. 5", false),
            server.bookmarks.single { it.id == bookmark }.let { listOf(it.name, it.comment, it.lasted) })

        // Deleting the folder takes what it holds.
        assertEquals(Result.success(true), stub.call { api.delete(folder) })
        assertEquals(emptyList<OnlineServer.Bookmark>(), server.bookmarks)
        assertTrue(document.isNotEmpty())
    }

    @Test
    fun serverRefusalsComeBackAsFailures() {
        // Parent b99, document 999 and id b42 do not exist on the server, so each call is answered
        // with 404 and nothing is stored.
        val intoMissingFolder = stub.call { api.addFolder("b99", "Nested") }
        assertEquals(404, (intoMissingFolder.exceptionOrNull() as HttpException).code())
        val unknownDocument = stub.call { api.addBookmark(null, null, "LAW", 999, null, null, null, null, null) }
        assertEquals(404, (unknownDocument.exceptionOrNull() as HttpException).code())
        val deleteMissing = stub.call { api.delete("b42") }
        assertEquals(404, (deleteMissing.exceptionOrNull() as HttpException).code())
        assertEquals(emptyList<OnlineServer.Bookmark>(), server.bookmarks)
    }
}
