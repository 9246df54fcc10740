/*
 * Names the layout ids of the news item, loading and load-state footer.
 */
package app.spoiler.res

import com.calvera.app.R

object Layouts {
    val newsItem = R.layout.news_item
    val newsLoading = R.layout.news_loading
    val newsLoadState = R.layout.news_load_state
}
