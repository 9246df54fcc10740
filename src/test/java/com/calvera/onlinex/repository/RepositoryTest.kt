package com.calvera.onlinex.repository

import androidx.paging.AsyncPagingDataDiffer
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import app.search.SearchItem
import com.calvera.onlinex.OnlineStub
import com.calvera.onlinex.awaitOnMain
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.Position
import com.calvera.onlinex.model.Target
import com.calvera.onlinex.model.TreeListQuery
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the UI reaches only through Repository, with Repository built as AppComponent builds it. */
@RunWith(RobolectricTestRunner::class)
class RepositoryTest {

    private val stub = OnlineStub()
    private val context = stub.context
    private val server = stub.server
    private val scope = stub.scope
    private val main = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val loader = stub.loader
    private val dao = stub.bookmarks.bookmarksDao
    private val repository = stub.repository(dao)

    @After
    fun tearDown() {
        main.cancel()
        stub.close()
    }

    @Test
    fun searchResultsArePagedThroughTheRepository() {
        val differ = AsyncPagingDataDiffer(
            object : DiffUtil.ItemCallback<SearchItem>() {
                override fun areItemsTheSame(a: SearchItem, b: SearchItem) = a.index == b.index
                override fun areContentsTheSame(a: SearchItem, b: SearchItem) = a == b
            },
            object : ListUpdateCallback {
                override fun onInserted(position: Int, count: Int) {}
                override fun onRemoved(position: Int, count: Int) {}
                override fun onMoved(fromPosition: Int, toPosition: Int) {}
                override fun onChanged(position: Int, count: Int, payload: Any?) {}
            },
        )
        // Three LAW titles hold "code". Starting at row 2, the page's ranges lead to rows 1 before and 3 after.
        val middle = SearchPage.TreeNode("code", "list", "LAW", 3, 2..2)
        val pager = Pager(PagingConfig(pageSize = 1), middle) { SearchPagingSource2(repository).also { it.page = middle } }
        main.launch { pager.flow.collectLatest { differ.submitData(it) } }
        main.async { differ.loadStateFlow.first { differ.itemCount == 1 } }.awaitOnMain()
        differ.getItem(0)
        main.async { differ.loadStateFlow.first { differ.itemCount == 3 } }.awaitOnMain()
        assertEquals(listOf(1, 2, 3), differ.snapshot().items.map { it.index })
        assertEquals("Tax Code of the Federation", (differ.snapshot().items[2] as SearchItem.Doc).name.name.text)
    }

    @Test
    fun aPageTheServerCannotGiveIsALoadErrorNotAThrow() {
        server.close()
        val page = SearchPage.TreeNode("code", "list", "LAW", 3)
        val result = stub.call { SearchPagingSource2(repository).load(PagingSource.LoadParams.Refresh(page, 50, false)) }
        assertTrue(result.toString(), result is PagingSource.LoadResult.Error)
    }

    @Test
    fun monitoringChangesCarryTheActionsOfTheirLinks() {
        val changes = stub.call { repository.controlChanges("101.LAW:20") }.getOrThrow()
        // Through convertToAction the review link becomes its search, the edition link the document.
        assertEquals(TreeListQuery.Ref.Mode.ChangeReview, ((changes.changes[0].action as Action.Search).query as TreeListQuery.Ref).mode)
        assertEquals(Action.ActionData("LAW", "101", Target.Blank, Position.Unknown), changes.changes[1].action)
    }
}
