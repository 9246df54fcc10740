package com.calvera.onlinex.api

import android.os.Looper
import app.search.CodeSummaries
import app.search.FavoriteIds
import app.search.FilterDefaults
import com.calvera.app.retrofit.api.DocumentApi
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.onlinex.internal.ConfiguratorImpl
import java.time.OffsetDateTime
import java.time.ZoneOffset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import onlineserver.OnlineServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.HttpException

/**
 * Server favourites (req=api&origreq=bookmarks) through ApiBookmarksSync, as Repository calls it.
 */
@RunWith(RobolectricTestRunner::class)
class BookmarksSyncTest {

    private val server = OnlineServer()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val api = ApiBookmarksSync(DocumentLoader.getInstance())

    init {
        val context = RuntimeEnvironment.getApplication()
        DocumentLoader.getInstance().setContext(context)
        DocumentApi.putCache(emptySet<String>())
        val configurator = ConfiguratorImpl(
            context, scope, FilterDefaults(setOf()), FavoriteIds(setOf()), CodeSummaries(listOf()),
            null, emptyFlow(), emptyFlow(), emptyFlow()
        )
        runBlocking {
            withTimeout(10_000) {
                configurator.setServerUrl(server.url)
                configurator.observeCount().first { it == server.url }
            }
        }
    }

    @After
    fun close() {
        scope.cancel()
        server.close()
    }

    // Loader results are delivered on the main thread.
    private fun <T> call(block: suspend () -> T): T {
        val result: Deferred<T> = scope.async { block() }
        val deadline = System.currentTimeMillis() + 10_000
        while (!result.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result.getCompleted()
    }

    @Test
    fun folderDocumentAndBookmarkAreAddedRenamedAndDeleted() {
        val folder = call { api.addFolder(null, "Work") }.getOrThrow().id
        val time = OffsetDateTime.of(2024, 3, 1, 12, 0, 0, 0, ZoneOffset.ofHours(3))
        val document = call { api.addBookmark(folder, null, "LAW", 100, null, null, null, null, null) }.getOrThrow().id
        val bookmark = call { api.addBookmark(folder, time, "LAW", 101, "Part two", 20, 3, true, "see art. 5") }.getOrThrow().id

        assertEquals(listOf("folder" to null, "document" to folder, "bookmark" to folder),
            server.bookmarks.map { it.type to it.parentId })
        val stored = server.bookmarks.single { it.id == bookmark }
        assertEquals(listOf("Part two", "see art. 5", 20, 3, 101, true),
            listOf(stored.name, stored.comment, stored.label, stored.offset, stored.docNumber, stored.lasted))
        // The time goes out in UTC.
        assertEquals(OffsetDateTime.parse("2024-03-01T09:00Z"), OffsetDateTime.parse(stored.time))

        assertEquals(Result.success(true), call { api.updateFolder(folder, "Job") })
        assertEquals(Result.success(true), call { api.updateBookmark(bookmark, "Part 2", false, "") })
        assertEquals("Job", server.bookmarks.single { it.id == folder }.name)
        // An empty comment is not sent, so the stored one stays.
        assertEquals(listOf("Part 2", "see art. 5", false),
            server.bookmarks.single { it.id == bookmark }.let { listOf(it.name, it.comment, it.lasted) })

        // Deleting the folder takes what it holds.
        assertEquals(Result.success(true), call { api.delete(folder) })
        assertEquals(emptyList<OnlineServer.Bookmark>(), server.bookmarks)
        assertTrue(document.isNotEmpty())
    }

    @Test
    fun serverRefusalsComeBackAsFailures() {
        val intoMissingFolder = call { api.addFolder("b99", "Nested") }
        assertEquals(404, (intoMissingFolder.exceptionOrNull() as HttpException).code())
        val unknownDocument = call { api.addBookmark(null, null, "LAW", 999, null, null, null, null, null) }
        assertEquals(404, (unknownDocument.exceptionOrNull() as HttpException).code())
        val deleteMissing = call { api.delete("b42") }
        assertEquals(404, (deleteMissing.exceptionOrNull() as HttpException).code())
        assertEquals(emptyList<OnlineServer.Bookmark>(), server.bookmarks)
    }
}
