/*
 * Runs the app's Repository against the stub's local server, taking the context, server, scopes,
 * loader and repository from one OnlineStub. The only test closes the server before loading a
 * search page and expects the paging source to return the failure as a value rather than throw.
 * Teardown cancels the main-thread scope first and then closes the stub.
 */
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

    /**
     * JUnit builds a new instance for each test method, so each test gets its own stub and nothing
     * is shared through these fields.
     */
    private val stub = OnlineStub()
    private val context = stub.context
    private val server = stub.server
    private val scope = stub.scope
    /**
     * A SupervisorJob keeps one failing child from cancelling the others; tearDown cancels this
     * scope.
     */
    private val main = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val loader = stub.loader
    private val repository = stub.repository

    @After
    fun tearDown() {
        // Cancelled before the stub closes, so coroutines launched here stop before the stub's
        // server and scope are released.
        main.cancel()
        stub.close()
    }

    @Test
    fun aPageTheServerCannotGiveIsALoadErrorNotAThrow() {
        // With the server closed, the load below fails on its network call instead of returning a
        // page.
        server.close()
        val page = SearchPage.TreeNode("code", "list", "LAW", 3)
        // A refresh keyed by the tree-node page, with load size 50 and placeholders off; stub.call
        // runs the suspending load and hands back its result.
        val result = stub.call { SearchPagingSource2(repository).load(PagingSource.LoadParams.Refresh(page, 50, false)) }
        assertTrue(result.toString(), result is PagingSource.LoadResult.Error)
    }

}
