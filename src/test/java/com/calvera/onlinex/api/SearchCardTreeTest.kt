package com.calvera.onlinex.api

import app.search.Hint
import app.search.SearchState
import app.search.SearchState2
import com.calvera.app.storage.bookmarks.BookmarksDatabase
import com.calvera.onlinex.OnlineStub
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.SearchCardField
import com.calvera.onlinex.model.TreeListQuery
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The advanced-search card: filled from a dictionary, run into a result tree, the tree refined by
 * its nodes, all against the stub server.
 */
@RunWith(RobolectricTestRunner::class)
class SearchCardTreeTest {

    private val stub = OnlineStub()
    private val server = stub.server
    private val loader = stub.loader
    private val repository = stub.repository(BookmarksDatabase.create(stub.context).bookmarksDao)

    @After
    fun tearDown() = stub.close()

    @Test
    fun aCardFilledFromTheDictionaryGivesATreeThatRefines() {
        // The category field's hints come from its dictionary, as QueryScreenViewModel asks.
        val hint = stub.call { repository.getSearchCardFieldHints(SearchCardField.CATEGORY, "QU") }.getOrThrow().hints.single()
        assertEquals("QUEST", (hint as Hint.TextHint).text)
        val category = ((hint.action as Action.SetSearchCardFieldValue).value as Action.SetSearchCardFieldValue.Value.Id).reference

        // Name "code" alone finds three documents in two bases; the kind from the dictionary keeps
        // the one in QUEST.
        val all = stub.call { repository.getTreeList(TreeListQuery.SearchCard(name = "code")) }.getOrThrow()
        all as SearchState2.NotEmpty
        assertEquals(listOf("LAW" to 3, "QUEST" to 1), all.treeList.items.map { it.treeUid to it.docCount })
        assertEquals("LAW", all.selected.treeUid)
        assertEquals("searchcard", all.searchMode)

        val kind = stub.call {
            repository.getTreeList(TreeListQuery.SearchCard(name = "code", category = category))
        }.getOrThrow() as SearchState2.NotEmpty
        assertEquals(listOf("QUEST" to 1), kind.treeList.items.map { it.treeUid to it.docCount })

        // Refining the first tree by "tax" leaves one LAW document (as RefineScreenViewModel asks, syntax off).
        val refined = stub.call { repository.getRefine(all.cacheId, "tax", all.searchMode, "LAW", false) }.getOrThrow()
        refined as SearchState.NotEmpty
        assertEquals(1, refined.total)
        assertEquals("LAW", refined.selected.treeUid)
        // The card itself may come from the request cache.
        assertEquals(listOf("dict", "query", "query", "query"), server.requests.filter { it != "card" })
    }

    @Test
    fun aRefineThatFindsNothingIsEmpty() {
        val refined = stub.call { ApiRefine(loader).get("code;;", "nothing", "searchcard", "LAW") }.getOrThrow()
        assertEquals(SearchState.Empty, refined)
    }
}
