package com.calvera.onlinex.api

import app.search.SearchState
import app.search.SearchState2
import com.calvera.app.retrofit.api.DocumentApi
import com.calvera.app.retrofit.loader.DocumentLoader
import com.calvera.onlinex.awaitOnMain
import com.calvera.onlinex.model.DictRequestType
import com.calvera.onlinex.model.TreeListQuery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import onlineserver.OnlineServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The advanced-search card: filled from a dictionary, run into a result tree, the tree refined by
 * its nodes, all against the stub server.
 */
@RunWith(RobolectricTestRunner::class)
class SearchCardTreeTest {

    private val server = OnlineServer()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val loader = DocumentLoader.getInstance()

    @Before
    fun setUp() {
        loader.setContext(RuntimeEnvironment.getApplication())
        DocumentApi.putCache(emptySet<String>())
        DocumentApi.setSessionKey(server.url)
    }

    @After
    fun tearDown() {
        scope.cancel()
        server.close()
    }

    @Test
    fun aCardFilledFromTheDictionaryGivesATreeThatRefines() {
        val dict = scope.async { ApiDictList(loader).getDict("QU", DictRequestType.CATEGORY) }.awaitOnMain().getOrThrow()
        assertEquals(listOf("QUEST"), dict.items.map { it.text })

        // Name "code" alone finds three documents in two bases; the kind from the dictionary keeps
        // the one in QUEST.
        val all = scope.async { ApiTreeList(loader).fetchTree(TreeListQuery.SearchCard(name = "code")) }.awaitOnMain().getOrThrow()
        all as SearchState2.NotEmpty
        assertEquals(listOf("LAW" to 3, "QUEST" to 1), all.treeList.items.map { it.treeUid to it.docCount })
        assertEquals("LAW", all.selected.treeUid)
        assertEquals("searchcard", all.searchMode)

        val kind = scope.async {
            ApiTreeList(loader).fetchTree(TreeListQuery.SearchCard(name = "code", category = dict.items[0].data))
        }.awaitOnMain().getOrThrow() as SearchState2.NotEmpty
        assertEquals(listOf("QUEST" to 1), kind.treeList.items.map { it.treeUid to it.docCount })

        // Refining the first tree by "tax" leaves one LAW document.
        val refined = scope.async { ApiRefine(loader).get(all.cacheId, "tax", all.searchMode, "LAW") }.awaitOnMain().getOrThrow()
        refined as SearchState.NotEmpty
        assertEquals(1, refined.total)
        assertEquals("LAW", refined.selected.treeUid)
        // The card itself may come from the request cache.
        assertEquals(listOf("dict", "query", "query", "query"), server.requests.filter { it != "card" })
    }

    @Test
    fun aRefineThatFindsNothingIsEmpty() {
        val refined = scope.async { ApiRefine(loader).get("code;;", "nothing", "searchcard", "LAW") }.awaitOnMain().getOrThrow()
        assertEquals(SearchState.Empty, refined)
    }
}
