/*
 * Inflates one news list row, fills it through bindItem and forwards a click on the row to
 * clickHandler with the item bound to it.
 */
package app.news.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.news.databinding.NewsItemBinding
import app.spoiler.res.Ids
import app.spoiler.res.Layouts
import com.calvera.news.retrofit.model.NewsListItem

internal class NewsItemViewHolder(
    private val parent: ViewGroup,
    private val clickHandler: (NewsListItem) -> Unit
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(Layouts.newsItem, parent, false)
) {
    private val binding = NewsItemBinding.bind(itemView)

    fun bind(item: NewsListItem?, expiring: Boolean) {
        binding.bindItem(item, expiring)
        // The listener is set again on every bind, so a recycled row reports the item it shows
        // now.
        binding.root.setOnClickListener { onItemClick(item, it) }
        itemView.setTag(Ids.newsItemTag, true)
    }

    private fun onItemClick(item: NewsListItem?, view: View) {
        // A null item makes the click do nothing.
        item?.let { clickHandler(it) }
    }
}
