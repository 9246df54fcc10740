/*
 * Backs the news screen with a paged news list, the viewed-news and notification-permission flows,
 * and a flag for the news promo. Paging starts at the page key of the active scopes. Each paging
 * source the pager builds receives that key as it stands at creation. The promo flag merges four
 * flows into one StateFlow. Article clicks go to analytics through logNewsEvent, which returns the
 * item unchanged.
 */
package com.calvera.app.main.ui.screens.news

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.calvera.app.core.HomePromoStore
import com.calvera.app.settings.NotificationSettings
import com.calvera.news.repository.NewsPagingSource
import com.calvera.news.repository.Repository
import com.calvera.news.retrofit.model.NewsListItem
import com.calvera.news.usecase.UseCaseStatefulActiveScopes
import com.calvera.news.usecase.UseCaseStatefulSelectedScopeListItems
import com.calvera.stat.flurry.NewsEvents
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import javax.inject.Provider

class NewsScreenViewModel(
    news: Repository,
    private val newsListPagingSource: Provider<NewsPagingSource>,
    savedStateHandle: SavedStateHandle,
    val useCaseStatefulSelectedScopeListItems: UseCaseStatefulSelectedScopeListItems,
    val useCaseStatefulActiveScopes: UseCaseStatefulActiveScopes,
    notificationSettings: NotificationSettings,
    remoteConfig: HomePromoStore,
) : ViewModel() {
    
    /**
     * Pages of 20 items, cached in viewModelScope so collectors share the loaded pages instead of
     * reloading them while the ViewModel lives.
     */
    val pagingData = Pager(
        config = PagingConfig(pageSize = 20),
        initialKey = useCaseStatefulActiveScopes.activeScopes.value.pageKey,
        pagingSourceFactory = { createPagingSource(this) }
    ).flow
        .cachedIn(viewModelScope)
    
    val newsFlow = news.viewedNews
    
    val notificationSettingsFlow = notificationSettings.shouldRequestPermissionFlow
    
    // Promo is shown when enabled, not opened from a deep link and the session count has reached the configured threshold
    val shouldDisplayNewsPromo: StateFlow<Boolean> = combine(
        news.newsPromoEnabledFlow,
        news.appSessionNumFlow,
        savedStateHandle.getStateFlow("isFromDeepLink", false),
        remoteConfig.stateFlow.map { it.newsPromoSessions }
    ) { newsPromoEnabled, appSessionNum, isFromDeepLink, newsPromoSessions ->
        newsPromoEnabled
                && !isFromDeepLink
                && newsPromoSessions >= 0
                && appSessionNum >= newsPromoSessions
    }.stateIn(
        scope = viewModelScope,
        started = SharingStarted.Lazily,
        initialValue = false
    )
    
    /**
     * Called by the pager on each load or invalidation, and pageKey is read at that point, so a
     * refresh after a scope change starts from the new key.
     */
    private fun createPagingSource(vm: NewsScreenViewModel): NewsPagingSource {
        val pagingSource = vm.newsListPagingSource.get()
        pagingSource.setPage(vm.useCaseStatefulActiveScopes.activeScopes.value.pageKey)
        
        return pagingSource
    }
    
    /**
     * A non-numeric id is sent as null. The important value is null when labels is null and true
     * when labels has entries.
     */
    fun logNewsEvent(newsListItem: NewsListItem): NewsListItem {
        NewsEvents.trackNewsListArticleClick(
            newsId = newsListItem.id.toIntOrNull(),
            headerText = newsListItem.attributes.title,
            publishDate = newsListItem.attributes.publishedAt?.toString(),
            important = newsListItem.attributes.labels?.isNotEmpty()
        )
        
        return newsListItem
    }
}
