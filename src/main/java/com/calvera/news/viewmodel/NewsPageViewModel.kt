/*
 * Loads one news article for the page, exposes it as UI state and builds a paged list of similar
 * articles from it. Collecting news while the state is Empty launches fetchNews. That call moves
 * the state through Loading to Loaded or Error. Each Loaded model gets a fresh pager over its
 * similar links. Results and user actions go out as one-shot events through a buffered channel,
 * and the article id and url come from saved state.
 */
package com.calvera.news.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn

import com.calvera.news.data.Event
import com.calvera.news.repository.NewsListPage
import com.calvera.news.repository.NewsPagingSource
import com.calvera.news.repository.Repository
import com.calvera.news.retrofit.model.NewsInfo
import com.calvera.news.retrofit.model.NewsListItem
import com.calvera.news.retrofit.model.NewsModel
import com.calvera.news.usecase.UseCaseStatefulActiveScopes

import java.util.LinkedHashMap

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class NewsPageViewModel constructor(
    private val repository: Repository,
    private val savedStateHandle: SavedStateHandle,
    private val newsListPagingSource: NewsPagingSource,
    private val useCaseStatefulActiveScopes: UseCaseStatefulActiveScopes,
) : ViewModel() {
    val anchorMap by lazy { MutableLiveData(LinkedHashMap<String, Int>()) }

    /**
     * Starts as Empty so the first collector of news triggers the initial load.
     */
    val state = MutableStateFlow<UiState>(UiState.Empty)

    val news: Flow<NewsModel> = state.mapNotNull { uiState ->
        when (uiState) {
            // An empty state starts loading the news
            is UiState.Empty -> {
                // The load is launched separately so the mapping returns null at once instead of
                // waiting; each collector that sees Empty launches its own fetch.
                viewModelScope.launch { fetchNews() }
                null
            }
            is UiState.Loaded -> uiState.newsModel
            else -> null
        }
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    val pagingData = state
        .filterIsInstance<UiState.Loaded>()
        .map { it.newsModel }
        .flatMapLatest { model ->
            Pager(PagingConfig(pageSize = 20), NewsListPage.create(model.links.similar)) {
                newsListPagingSource
            }.flow
        }
        .cachedIn(viewModelScope)

    val repositoryFlow = repository.viewedNews

    private val events = Channel<Event>(Channel.BUFFERED)
    /**
     * receiveAsFlow hands each event to only one collector and does not replay it.
     */
    val eventFlow = events.receiveAsFlow()

    suspend fun fetchNews() {
        state.value = UiState.Loading
        // Suspends until the first scopes entry that reports ready.
        val scopes = useCaseStatefulActiveScopes.activeScopes
            .filter { it.isReady }
            .first()
            .scopes
        repository.getNews(newsId, scopes!!, url)
            .onSuccess { info: NewsInfo ->
                state.value = UiState.Loaded(info.data)
                repository.markAsViewed(info.data)
                postEvent(Event.PageViewed(info.data))
            }
            .onFailure { throwable: Throwable ->
                state.value = UiState.Error(throwable)
                postEvent(Event.NetworkError(throwable))
            }
    }

    /**
     * Sends from a coroutine so the caller is not suspended when the buffer is full.
     */
    fun postEvent(event: Event): Job {
        return viewModelScope.launch {
            events.send(event)
        }
    }

    /**
     * Setting Empty makes the news flow start fetchNews again.
     */
    fun refetch(): Job {
        return viewModelScope.launch {
            state.value = UiState.Empty
        }
    }

    val anchor: MutableLiveData<String> get() = savedStateHandle.getLiveData("anchor")

    /**
     * Falls back to 0 when no newsId is saved.
     */
    val newsId: Int get() = savedStateHandle.getLiveData<Int>("newsId").value ?: 0

    val url: String? get() = savedStateHandle.getLiveData<String>("url").value

    fun onSimilarClick(newsListItem: NewsListItem): Job {
        return viewModelScope.launch {
            // news skips every non-Loaded state, so this waits until an article is loaded.
            news.firstOrNull()?.let { model ->
                postEvent(Event.SimilarClick(model, newsListItem))
            }
        }
    }

    fun shareLink(): Job {
        return viewModelScope.launch {
            news.firstOrNull()
                ?.id
                ?.toIntOrNull()
                ?.let { id ->
                    postEvent(Event.NewsArticleSharingStart(repository.getSharingText(id)))
                }
        }
    }

    /**
     * Empty triggers a load, Loading covers the request, then Loaded carries the model or Error
     * the thrown cause.
     */
    sealed class UiState {
        data object Empty : UiState()

        data object Loading : UiState()

        data class Error(val throwable: Throwable) : UiState()

        data class Loaded(val newsModel: NewsModel) : UiState()
    }
}
