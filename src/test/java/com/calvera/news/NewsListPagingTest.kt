/*
 * Drives the news paging source and the repository against a local stub news server, with the api
 * helper wired as the app wires it: the base URL goes into default shared preferences and the
 * device id comes from appUserAgent. The test loads a topic's first page, follows its next key,
 * then follows the second page's previous key back, and checks the headers the server last
 * received. It then builds a Repository over an in-memory Room database, marks one fetched item
 * viewed and checks that only that id is recorded as viewed.
 */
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
import androidx.preference.PreferenceManager
import com.calvera.app.util.appUserAgent
import kotlinx.coroutines.Dispatchers
import newsbindings.NewsApiHelperImpl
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

    @After
    fun stop() = server.close()

    /**
     * Loads one page as an append for the given key. The load size of 20 does not set the page
     * size, since the server answers with three items a page. A LoadResult.Error would fail the
     * cast and end the test with a ClassCastException.
     */
    private fun NewsPagingSource2.loadPage(key: NewsListPage) = runBlocking(Dispatchers.IO) {
        load(PagingSource.LoadParams.Append(key, 20, false)) as PagingSource.LoadResult.Page<NewsListPage, NewsListItem>
    }

    @Test
    fun pagesFollowNextAndPrevLinksAndViewedItemsAreKept() {
        // the news api helper as the app provides it: base URL from its setting, device id = the
        // app's user agent
        val context = RuntimeEnvironment.getApplication()
        // commit writes synchronously, so the base URL is stored before NewsApiHelperImpl is built
        // a few lines below.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putString(NewsApiHelperImpl.BASE_URL_KEY, server.baseUrl).commit()
        val (settings, userAgent) = appUserAgent(context)
        val api = NewsApiHelperImpl(context, userAgent)
        val source = NewsPagingSource2(api)
        // accountant: 107, 106, 104, 102, 101 (newest first), three to a page
        val first = source.loadPage(NewsListPage.Scope(listOf("accountant")))
        assertEquals(listOf("107", "106", "104"), first.data.map { it.id })
        // The first page's previous key is the Empty marker rather than null, and the last page's
        // next key is Empty too.
        assertEquals(NewsListPage.Empty, first.prevKey)
        // Five items at three a page give 107, 106, 104 and then 102, 101, so the second page ends
        // the list.
        val second = source.loadPage(first.nextKey!!)
        assertEquals(listOf("102", "101"), second.data.map { it.id })
        assertEquals(NewsListPage.Empty, second.nextKey)
        assertEquals(first.data, source.loadPage(second.prevKey!!).data)
        // device id (the user agent with the install id and the variant) in User-Agent, session
        // id in X-Api-Client
        val installId = settings.installIdFlow().value!!
        assertTrue(installId.isNotBlank())
        val ua = server.lastHeaders["user-agent"]!!
        assertTrue(ua, ua.startsWith("DocReader/12.0.2088 (hsGoogle; ") && ua.contains("; $installId;)"))
        assertEquals(api.getSessionId(), server.lastHeaders["x-api-client"])

        val db = Room.inMemoryDatabaseBuilder(context, NewsDatabase::class.java).build()
        val repository = Repository(
            api, db.newsDao(),
            object : ScopeTitleResolver() { override fun getTitle(id: Int) = "news $id" },
            PreferenceDataStoreFactory.create { File(context.filesDir, "news-test.preferences_pb") },
            Optional.empty(),
        )
        runBlocking(Dispatchers.IO) {
            val item = repository.getNews(101, listOf("accountant"), null).getOrThrow().data
            repository.markAsViewed(item)
            val viewed = repository.viewedNews.first()
            assertTrue(viewed.getValue(101).viewed)
            // Only the item passed to markAsViewed is in the map; 102 was never marked, so it has
            // no entry at all.
            assertNull(viewed[102])
        }
        db.close()
    }
}
