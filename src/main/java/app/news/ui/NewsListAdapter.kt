/*
 * Shows the paged news rows, diffed first by id and then by full equality. viewedNews is kept
 * beside the paged data, keyed by numeric news id. applyMap replaces it and rebinds every loaded
 * row, because the paged items themselves did not change.
 */
package app.news.ui

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import com.calvera.news.data.News
import com.calvera.news.retrofit.model.NewsListItem

/**
 * The paged news list; items found viewed in the news database are shown as expiring.
 */
internal class NewsListAdapter(
    private val clickHandler: (NewsListItem) -> Unit
) : PagingDataAdapter<NewsListItem, NewsItemViewHolder>(NewsListItemDiff) {
    private var viewedNews: Map<Int, News> = emptyMap()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        NewsItemViewHolder(parent, clickHandler)

    override fun onBindViewHolder(holder: NewsItemViewHolder, position: Int) {
        val item = getItem(position)
        // Item ids are strings. "42" finds viewedNews[42] and uses its viewed flag, while a
        // placeholder, a missing id or an id like "a1" counts as not viewed.
        holder.bind(item, item?.id?.toIntOrNull()?.let { viewedNews[it]?.viewed } == true)
    }

    fun applyMap(map: Map<Int, News>) {
        viewedNews = map
        notifyItemRangeChanged(0, itemCount)
    }

    private object NewsListItemDiff : DiffUtil.ItemCallback<NewsListItem>() {
        override fun areItemsTheSame(oldItem: NewsListItem, newItem: NewsListItem) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: NewsListItem, newItem: NewsListItem) = oldItem == newItem
    }
}
