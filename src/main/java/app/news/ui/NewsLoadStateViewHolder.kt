/*
 * Inflates the load-state footer once and finds the progress and retry views with !!, so a layout
 * lacking either fails at construction. The retry listener is set once in init, and bind only
 * toggles visibility: Loading shows the progress, Error shows the retry button, and any other
 * state hides both.
 */
package app.news.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import app.spoiler.res.Layouts
import com.calvera.app.R

/**
 * The list's footer: a progress while loading, a retry button after a failed load.
 */
internal class NewsLoadStateViewHolder(
    parent: ViewGroup,
    private val retry: () -> Unit
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(Layouts.newsLoadState, parent, false)
) {
    private val progress: View = itemView.findViewById<View>(R.id.news_load_progress)!!
    private val retryButton: View = itemView.findViewById<View>(R.id.news_load_retry)!!

    init {
        retryButton.setOnClickListener { retry() }
    }

    fun bind(loadState: LoadState) {
        progress.visibility = if (loadState is LoadState.Loading) View.VISIBLE else View.GONE
        retryButton.visibility = if (loadState is LoadState.Error) View.VISIBLE else View.GONE
    }
}
