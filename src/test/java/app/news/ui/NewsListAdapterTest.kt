/*
 * Drives NewsListAdapter end to end under Robolectric. A Pager over NewsPagingSource2 loads the
 * similar-news page of item 104 from the stub NewsServer, and applyMap marks one item as viewed.
 * After a real measure and layout, the test checks the row titles, their colours and the click
 * callback.
 */
package app.news.ui

import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvera.app.R
import com.calvera.news.StubNewsApiHelper
import com.calvera.news.awaitOnMain
import com.calvera.news.data.News
import com.calvera.news.repository.NewsListPage
import com.calvera.news.repository.NewsPagingSource2
import com.calvera.news.retrofit.model.NewsListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import newsserver.NewsServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NewsListAdapterTest {
    @Test
    fun similarNewsRowsShowViewedItemsAsExpiringAndOpenOnClick() {
        val context = RuntimeEnvironment.getApplication()
        val clicked = mutableListOf<NewsListItem>()
        // Collects every item the adapter reports as clicked.
        val adapter = NewsListAdapter { clicked += it }
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            // The footer goes after the news rows, so adapter positions 0 and 1 are still the two
            // news items.
            this.adapter = adapter.withLoadStateFooter(NewsLoadStateAdapter(adapter))
            layoutParams = FrameLayout.LayoutParams(1000, 4000)
        }
        // A parent and a fixed size let measure and layout below create view holders for both
        // rows.
        FrameLayout(context).addView(list)
        // The main dispatcher makes submitData run on the main looper. The scope outlives the
        // server block and is cancelled after it.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        NewsServer().use { server ->
            // the similar link of item 104, as the news page passes it
            val key = NewsListPage.create(server.baseUrl + "news/104/similar/")
            val pager = Pager(PagingConfig(pageSize = 20), key) { NewsPagingSource2(StubNewsApiHelper(server.baseUrl)) }
            scope.launch { pager.flow.collectLatest { adapter.submitData(it) } }
            // Waits until the snapshot holds exactly two items, since the assertions below index
            // rows 0 and 1.
            awaitOnMain { adapter.snapshot().items.takeIf { it.size == 2 } }
            // The true flag marks item 105 as viewed, and the second row's expiring title colour
            // below depends on it.
            adapter.applyMap(mapOf(105 to News(105, true, null, null, null)))
            awaitOnMain { Unit }
            list.measure(1000, 4000); list.layout(0, 0, 1000, 4000)

            val titles = (0 until 2).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.title)!! }
            assertEquals(listOf("Tax return forms updated", "Vacation schedule"), titles.map { it.text.toString() })
            // The first row keeps the normal title colour.
            assertEquals(ContextCompat.getColor(context, R.color.news_title), titles[0].currentTextColor)
            assertEquals(ContextCompat.getColor(context, R.color.news_title_expiring), titles[1].currentTextColor)
            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            // Clicking the row at position 0 hands its item to the callback once, with id 101.
            assertEquals("101", clicked.single().id)
        }
        scope.cancel()
    }
}
