/*
 * Exercises NewsPageViewModel over a real Repository, an in-memory Room database and
 * StubNewsApiHelper pointed at the local news server. Each test seeds the shared SavedStateHandle
 * through viewModel(), keeps the model's flows collected on a main-dispatcher scope, and uses
 * awaitOnMain to wait until the expected state or event appears. The first test fails on a missing
 * id, switches the handle to an existing id and refetches, then checks the anchors, the viewed
 * mark, the similar-news paging data and the shared link. The second test opens an article by URL.
 */
package com.calvera.news

import android.widget.FrameLayout
import android.widget.TextView
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.lifecycle.SavedStateHandle
import androidx.paging.AsyncPagingDataDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import androidx.room.Room
import app.news.ui.NewsHeaderViewHolder
import app.spoiler.Typefaces
import com.calvera.news.data.Event
import com.calvera.news.repository.NewsDatabase
import com.calvera.news.repository.NewsPagingSource2
import com.calvera.news.repository.Repository
import com.calvera.news.repository.ScopeTitleResolver
import com.calvera.news.retrofit.model.NewsListItem
import com.calvera.news.usecase.UseCaseStatefulActiveScopes
import com.calvera.news.viewmodel.NewsPageViewModel
import com.calvera.news.viewmodel.NewsPageViewModel.UiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import newsserver.NewsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.HttpException
import java.io.File
import java.util.Optional

@RunWith(RobolectricTestRunner::class)
class NewsPageViewModelTest {
    private val server = NewsServer()
    private val api = StubNewsApiHelper(server.baseUrl)
    private val context = RuntimeEnvironment.getApplication()
    private val db = Room.inMemoryDatabaseBuilder(context, NewsDatabase::class.java).build()
    /**
     * Collectors launched here run on the main dispatcher and are cancelled in stop before the
     * database and server close.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val repository = Repository(
        api, db.newsDao(),
        object : ScopeTitleResolver() { override fun getTitle(id: Int) = "https://news.example/$id" },
        PreferenceDataStoreFactory.create { File(context.filesDir, "page-test.preferences_pb") },
        Optional.empty(),
    )
    private val activeScopes = UseCaseStatefulActiveScopes(repository, CoroutineScope(SupervisorJob() + Dispatchers.Default))

    @After
    fun stop() {
        scope.cancel()
        db.close()
        server.close()
    }

    private val handle = SavedStateHandle()

    /**
     * Copies the entries into the handle before the model is built, so keys such as newsId or url
     * are there from its start. Each call builds a fresh NewsPagingSource2 over the same api.
     */
    private fun viewModel(state: Map<String, Any?>): NewsPageViewModel {
        state.forEach { (key, value) -> handle[key] = value }
        return NewsPageViewModel(repository, handle, NewsPagingSource2(api), activeScopes)
    }

    @Test
    fun loadsByIdWithSimilarNewsSharesAndRetriesAfterAFailure() {
        val model = viewModel(mapOf("newsId" to 999))
        val events = mutableListOf<Event>()
        scope.launch { model.eventFlow.collect { events += it } }
        scope.launch { model.news.collect {} }

        // Id 999 is not on the server, so the state becomes Error carrying an HttpException with
        // code 404.
        val error = awaitOnMain { model.state.value as? UiState.Error }
        assertEquals(404, (error.throwable as HttpException).code())
        awaitOnMain { events.firstOrNull { it is Event.NetworkError } }

        // retry, now for an item that exists
        handle["newsId"] = 101
        // refetch runs after newsId in the handle has changed to 101, and the next Loaded state
        // holds item 101. So the model reads the id from the handle again when it refetches.
        model.refetch()
        val loaded = awaitOnMain { model.state.value as? UiState.Loaded }
        assertEquals("Tax return forms updated", loaded.newsModel.attributes.title)
        // Scrolling to the article's anchor finds the heading the renderer registered for it.
        val header = NewsHeaderViewHolder(FrameLayout(context), Typefaces(null, null, null)) {}
        // Binding with the model's anchorMap lets findAnchorView resolve the details anchor to the
        // heading TextView of that section.
        header.bind(loaded.newsModel, model.anchorMap)
        assertEquals("Details", (header.findAnchorView("details") as TextView).text.toString())
        awaitOnMain { events.firstOrNull { it is Event.PageViewed } }
        // Loading article 101 also records it as viewed in the repository.
        assertTrue(runBlocking { repository.viewedNews.first() }.getValue(101).viewed)

        // The differ only turns the paging data into a snapshot; its update callback ignores every
        // change.
        val differ = AsyncPagingDataDiffer(
            object : DiffUtil.ItemCallback<NewsListItem>() {
                override fun areItemsTheSame(a: NewsListItem, b: NewsListItem) = a.id == b.id
                override fun areContentsTheSame(a: NewsListItem, b: NewsListItem) = a == b
            },
            object : ListUpdateCallback {
                override fun onInserted(position: Int, count: Int) {}
                override fun onRemoved(position: Int, count: Int) {}
                override fun onMoved(fromPosition: Int, toPosition: Int) {}
                override fun onChanged(position: Int, count: Int, payload: Any?) {}
            },
        )
        scope.launch { model.pagingData.collect { differ.submitData(it) } }
        // Waits for the first non-empty snapshot. For article 101, that snapshot holds the similar
        // items 102 and 104.
        val similar = awaitOnMain { differ.snapshot().items.takeIf { it.isNotEmpty() } }
        assertEquals(listOf("102", "104"), similar.map { it.id })

        model.shareLink()
        val share = awaitOnMain { events.filterIsInstance<Event.NewsArticleSharingStart>().firstOrNull() }
        assertEquals("https://news.example/101", share.sharedLink)
    }

    @Test
    fun loadsByUrl() {
        // The url key alone, with no newsId, is enough for the model to load article 105.
        val model = viewModel(mapOf("url" to server.baseUrl + "news/105/"))
        scope.launch { model.news.collect {} }
        val loaded = awaitOnMain { model.state.value as? UiState.Loaded }
        assertEquals("105", loaded.newsModel.id)
    }
}
