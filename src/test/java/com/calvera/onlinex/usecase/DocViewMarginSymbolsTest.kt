package com.calvera.onlinex.usecase

import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.app.storage.AbstractDocStorage
import com.calvera.app.storage.bookmarks.BookmarkSyncedItemDb
import com.calvera.app.storage.bookmarks.BookmarksDatabase
import com.calvera.app.storage.bookmarks.MonitoredItemDb
import com.calvera.onlinex.api.ApiLabelMap
import com.calvera.onlinex.api.ApiSyncFavorites
import com.calvera.onlinex.model.DocViewMarginSymbol
import com.calvera.onlinex.model.Position
import java.time.OffsetDateTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Margin symbols of a document not stored offline: a monitored fragment's bolt gives way to an
 * empty synced-bookmark comment at the very start of the same label.
 */
@RunWith(RobolectricTestRunner::class)
class DocViewMarginSymbolsTest {

    private val context = RuntimeEnvironment.getApplication()
    private val database = run {
        context.deleteDatabase("bookmarks.db")
        BookmarksDatabase.create(context)
    }

    @After
    fun close() = database.close()

    private fun fragment(label: Int) = MonitoredItemDb("9101.LAW:$label", "9101.LAW", MonitoredItemDb.Type.FRAGMENT,
        true, null, null, "", "", null, null, "active", false, null, "LAW", 9101, label)

    @Test
    fun boltUnderAnEmptyCommentAtItsLabelStartIsDropped() = runBlocking {
        DocumentLoader.getInstance().setContext(context)
        val dao = database.bookmarksDao
        val api = ApiSyncFavorites(context)
        api.setExpireDateTime(OffsetDateTime.now().plusDays(1))
        dao.setMonitoredItems(listOf(fragment(20), fragment(30)))
        api.setSyncControlDateTime(OffsetDateTime.now().plusSeconds(1))
        dao.setBookmarkSyncItems(listOf(BookmarkSyncedItemDb("b1", BookmarkSyncedItemDb.Type.BOOKMARK, null, null,
            null, null, null, null, null, 20, 0, "Art. 2", null, "LAW", 9101, null)))

        val symbols = UseCaseFlowDocViewMarginSymbols(dao)(ApiLabelMap(AbstractDocStorage.getInstance()), api, "LAW", "9101")
            .first()

        assertEquals(listOf(
            DocViewMarginSymbol.StarComment(Position.Label(20), 0, null, null),
            DocViewMarginSymbol.Bolt(Position.Label(30), null, true),
        ), symbols)
    }
}
