package com.calvera.news

import androidx.paging.PagingSource
import androidx.room.Room
import com.calvera.news.repository.NewsDatabase
import com.calvera.news.repository.NewsListPage
import com.calvera.news.repository.NewsPagingSource2
import com.calvera.news.repository.Repository
import com.calvera.news.repository.ScopeTitleResolver
import com.calvera.news.retrofit.model.NewsListItem
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import newsserver.NewsServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.util.Optional

@RunWith(RobolectricTestRunner::class)
class NewsListPagingTest {
    private val server = NewsServer()
    private val api = StubNewsApiHelper(server.baseUrl)

    @After
    fun stop() = server.close()

    private fun NewsPagingSource2.loadPage(key: NewsListPage) = runBlocking {
        load(PagingSource.LoadParams.Append(key, 20, false)) as PagingSource.LoadResult.Page<NewsListPage, NewsListItem>
    }

    @Test
    fun pagesFollowNextAndPrevLinksAndViewedItemsAreKept() {
        val source = NewsPagingSource2(api)
        // accountant: 107, 106, 104, 102, 101 (newest first), three to a page
        val first = source.loadPage(NewsListPage.Scope(listOf("accountant")))
        assertEquals(listOf("107", "106", "104"), first.data.map { it.id })
        assertEquals(NewsListPage.Empty, first.prevKey)
        val second = source.loadPage(first.nextKey!!)
        assertEquals(listOf("102", "101"), second.data.map { it.id })
        assertEquals(NewsListPage.Empty, second.nextKey)
        assertEquals(first.data, source.loadPage(second.prevKey!!).data)
        // device id in User-Agent, session id in X-Api-Client
        assertEquals("CalveraTest/1.0 device-1", server.lastHeaders["user-agent"])
        assertEquals("session-1", server.lastHeaders["x-api-client"])

        val context = RuntimeEnvironment.getApplication()
        val db = Room.inMemoryDatabaseBuilder(context, NewsDatabase::class.java).build()
        val repository = Repository(
            api, db.newsDao(),
            object : ScopeTitleResolver() { override fun getTitle(id: Int) = "news $id" },
            PreferenceDataStoreFactory.create { File(context.filesDir, "news-test.preferences_pb") },
            Optional.empty(),
        )
        runBlocking {
            val item = repository.getNews(101, listOf("accountant"), null).getOrThrow().data
            repository.markAsViewed(item)
            val viewed = repository.viewedNews.first()
            assertTrue(viewed.getValue(101).viewed)
            assertNull(viewed[102])
        }
        db.close()
    }
}
