package state

import com.calvera.news.repository.NewsListPage

/**
 * The scopes the news are shown for; null until they are known.
 */
data class ActiveScopesState(val scopes: List<String>? = null) {
    val isReady: Boolean get() = scopes != null

    /**
     * The first news list page for these scopes.
     */
    val pageKey: NewsListPage get() = scopes?.let { NewsListPage.Scope(it) } ?: NewsListPage.Empty
}
