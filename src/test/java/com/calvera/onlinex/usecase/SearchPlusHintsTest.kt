/*
 * Runs Repository's search-plus, hint, card-tree and refine calls against the stub server, then
 * checks which query terms end up queued in the doc storage as user hints. Each test goes through
 * stub.call. Because the store fills off the calling thread, the savedHints helper polls the queue
 * instead of reading it once.
 */
package com.calvera.onlinex.usecase

import android.os.Environment
import android.os.Looper
import app.search.Hint
import app.search.SearchItem
import app.search.SearchState
import app.search.Syntax
import app.search.TreeListResult
import com.calvera.app.storage.AbstractDocStorage
import com.calvera.app.storage.bookmarks.BookmarksDatabase
import com.calvera.onlinex.OnlineStub
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.TreeListQuery
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/** Search-plus, the card tree and hints as Repository runs them, against the stub server. */
@RunWith(RobolectricTestRunner::class)
class SearchPlusHintsTest {

    /**
     * JUnit builds a fresh instance for each test, so every test gets its own stub server and
     * repository, which tearDown then closes.
     */
    private val stub = OnlineStub()
    private val repository = stub.repository

    @Before
    fun setUp() {
        // The storage files are written only while the device reports its storage mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    }

    @After
    fun tearDown() = stub.close()

    // handleTextHint stores the hint through the loader's own queue: wait until the store has it.
    private fun savedHints(vararg expected: String): List<Any?> {
        // Polls for up to five seconds, idling the main looper on each round so posted work can
        // run. It returns the queue as it stands even when the expected terms never arrive, so
        // callers must still assert on the result.
        val deadline = System.currentTimeMillis() + 5_000
        var queue = AbstractDocStorage.getInstance().queue.toList()
        while (!queue.containsAll(expected.toList()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            queue = AbstractDocStorage.getInstance().queue.toList()
        }
        return queue
    }

    // As SearchPlusScreenViewModel asks: query, syntax fix off, preset.
    private fun searchPlus(request: String, preset: Int?) = stub.call { repository.getSearchPlus(request, false, preset) }

    @Test
    fun aSearchPlusThatFindsNothingSavesNoHint() {
        val result = searchPlus("maritime", null).getOrThrow()
        assertEquals(emptyList<SearchItem>(), result.items)
        assertTrue(result.options.adviseSearchByText)
        // With no expected terms, containsAll of an empty list is true at once, so this is a
        // single snapshot of the queue.
        assertTrue("maritime" !in savedHints())
    }

    @Test
    fun serverAndUserHintsAreMerged() {
        searchPlus("tax", null).getOrThrow()
        // Waits until "tax" is queued before asking for hints, so that the user's hint can be
        // merged in.
        savedHints("tax")
        val hints = stub.call { repository.getSearchPlusHints("ta") }.getOrThrow()
        // The server's hint (req=autofill) is the title holding "ta", opening its document; the
        // user's is the saved search.
        assertEquals(
            listOf("Tax Code of the Federation"),
            hints.hints.filterIsInstance<Hint.SmartHint>().map { it.title }
        )
        // single() fails if the saved query appears twice or not at all.
        val userHint = hints.hints.filterIsInstance<Hint.TextHint>().single()
        assertEquals("tax", userHint.text)
        assertEquals(Action.SearchPlus("tax", type = Action.SearchPlus.QueryType.HISTORY_HINT), userHint.action)
    }

    @Test
    fun aSearchCardTreeSavesItsNameAndTextAsHints() {
        val result = stub.call { repository.getTreeList(TreeListQuery.SearchCard(name = "code", text = "federation")) }.getOrThrow()
        assertTrue(result is TreeListResult.NotEmpty)
        // savedHints returns on timeout too, so the result is checked for both terms.
        assertTrue(savedHints("code", "federation").containsAll(listOf("code", "federation")))
    }

    @Test
    fun aMisspelledRefineRunsCorrectedAndSavesTheCorrection() {
        val refined = stub.call { repository.getRefine("code;;", "taz", "searchcard", "LAW", true) }.getOrThrow()
        // The cast fails the test if the refine came back in any state other than NotEmpty.
        refined as SearchState.NotEmpty
        assertEquals(1, refined.total)
        assertEquals("tax", (refined.syntax.query as Syntax.Query.Fixed).after)
        assertTrue("tax" in savedHints("tax"))
    }
}
