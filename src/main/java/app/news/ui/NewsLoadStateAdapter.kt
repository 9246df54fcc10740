/*
 * Shows the paging load state in a footer row. Each holder's retry action calls retry on the given
 * NewsListAdapter, which repeats the failed load.
 */
package app.news.ui

import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter

internal class NewsLoadStateAdapter(private val newsListAdapter: NewsListAdapter) :
    LoadStateAdapter<NewsLoadStateViewHolder>() {

    override fun onBindViewHolder(holder: NewsLoadStateViewHolder, loadState: LoadState) {
        holder.bind(loadState)
    }

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState) =
        NewsLoadStateViewHolder(parent) { retry() }

    private fun retry() {
        newsListAdapter.retry()
    }
}
