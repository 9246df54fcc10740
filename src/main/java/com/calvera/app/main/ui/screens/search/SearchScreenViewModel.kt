/*
 * Loads a tree list for a search query and exposes it as a SearchState flow. A Paging 3 flow then
 * turns the selected tree node into pages of SearchItem. The init collector reloads the tree list
 * each time the state becomes Empty, so handleLoadStates and clearError restart loading just by
 * writing Empty. Each new paging source reads searchPage from the current state, so state changes
 * reach the list only when the pager creates a fresh source. The saved state handle supplies the
 * query, the search source and the actual edition.
 */
package com.calvera.app.main.ui.screens.search

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import app.search.SearchItem
import app.search.TreeList
import app.search.TreeListResult
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.Target
import com.calvera.onlinex.repository.Repository
import com.calvera.onlinex.repository.SearchPage
import com.calvera.onlinex.repository.SearchPagingSource
import com.calvera.onlinex.repository.UnrecoverableCacheException
import com.calvera.stat.flurry.TimedEvents
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import javax.inject.Provider

class SearchScreenViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val online: Repository,
    private val searchPagingSource: Provider<SearchPagingSource>
) : ViewModel() {
    /**
     * Starts as Empty, so the init collector runs the first tree-list load.
     */
    private val stateFlow = MutableStateFlow<SearchState>(SearchState.Empty)

    /**
     * initialKey is read once here, while the state is still Empty, so the first key is
     * SearchPage.Empty. cachedIn keeps the loaded pages in viewModelScope across collectors.
     */
    val pagingData = Pager(
        config = PagingConfig(
            pageSize = 20
        ),
        initialKey = searchPage,
        pagingSourceFactory = { createPagingSource() }
    )
        .flow
        .cachedIn(viewModelScope)

    val uiState = stateFlow.asStateFlow()

    init {
        // Reload the tree list every time the state falls back to Empty
        viewModelScope.launch {
            // collectLatest cancels a load still in progress when a newer state arrives. StateFlow
            // skips equal values, so writing Empty while already Empty starts no second load.
            uiState.collectLatest {
                if (it == SearchState.Empty) {
                    loadTreeList()
                }
            }
        }

        TimedEvents.trackWatchTreeList(savedStateHandle.getSearchSource())
    }

    private fun createPagingSource(): PagingSource<SearchPage, SearchItem> =
        searchPagingSource.get().also {
            // A new source is built for each invalidation and set to the page derived from the
            // state at that moment.
            it.setPage(searchPage)
        }

    /**
     * With an actual edition in the saved state the copy carries ActualEditionSet, and without one
     * it carries ActualEditionMissing.
     */
    private fun copyWithEdition(nothingFound: SearchState.NothingFound) =
        nothingFound.copy(
            emptyState = getActualEdition()
                ?.let { SearchActionState.ActualEditionSet }
                ?: SearchActionState.ActualEditionMissing
        )

    private suspend fun loadTreeList() {
        val query = savedStateHandle.getQuery()
        val result = online.getTreeList(query)

        // A failure becomes Empty for UnrecoverableCacheException and Error for anything else.
        // getOrThrow runs only when there is no exception, so it cannot throw here.
        val state = result
            .exceptionOrNull()
            ?.let { exception ->
                when (exception) {
                    is UnrecoverableCacheException -> SearchState.Empty
                    else -> SearchState.Error(exception)
                }
            }
            ?: result
                .getOrThrow()
                .let { treeListState ->
                    when (treeListState) {
                        TreeListResult.Empty ->
                            copyWithEdition(SearchState.NothingFound())

                        is TreeListResult.NotEmpty -> {
                            SearchState.Loaded(
                                treeList = treeListState.treeList,
                                selected = treeListState.selected,
                                cacheId = treeListState.cacheId,
                                searchMode = treeListState.searchMode
                            )
                                .withEditionFlag()
                        }
                    }
                }

        stateFlow.value = state
    }

    private fun getActualEdition() =
        savedStateHandle.getActualEdition()

    private val searchPage: SearchPage
        get() {
            val state = stateFlow.value

            // Example: a Loaded state whose selected node has docCount 5 gives a TreeNode for that
            // node's treeUid and 5. A docCount of 0 gives Empty, as do the Empty and NothingFound
            // states.
            return when {
                state is SearchState.Loaded -> {
                    if (state.selected.docCount > 0) {
                        SearchPage.TreeNode(state.cacheId, state.searchMode, state.selected.treeUid, state.selected.docCount)
                    } else {
                        SearchPage.Empty
                    }
                }

                state is SearchState.Error -> {
                    SearchPage.Failure(state.throwable)
                }

                else -> SearchPage.Empty
            }
        }

    private fun SearchState.Loaded.withEditionFlag(): SearchState.Loaded {
        val flag = getActualEdition()
        return copy(
            emptyState = when {
                // A node with documents always gets EditionUnset. Unlike copyWithEdition, this
                // never yields ActualEditionMissing.
                selected.docCount > 0 -> SearchActionState.EditionUnset
                flag != null -> SearchActionState.ActualEditionSet
                else -> SearchActionState.EditionUnset
            }
        )
    }

    /**
     * Returns true only when some refresh, prepend or append error is an
     * UnrecoverableCacheException. In that case the state becomes Empty and the init collector
     * reloads the tree list. Any other errors return false and leave the state unchanged.
     */
    fun handleLoadStates(loadStates: CombinedLoadStates): Boolean {
        val errors = listOf(loadStates.refresh, loadStates.prepend, loadStates.append)
            .filterIsInstance<LoadState.Error>()
            .map(LoadState.Error::error)

        return when {
            errors.isEmpty() -> false
            else -> {
                errors
                    .firstNotNullOfOrNull { it as? UnrecoverableCacheException }
                    ?.let {
                        stateFlow.value = SearchState.Empty
                        true
                    }
                    ?: false
            }
        }
    }

    fun getEditionAction() =
        requireNotNull(getActualEdition()) { "actualEdition must not be null" }.run {
            Action.ActionData(
                base = base,
                docNum = actualEdition,
                target = Target.BlankActualEdition,
                position = position,
            )
        }

    fun getItemAction(searchItem: SearchItem): Action {
        return searchItem.action
    }

    fun clearError() {
        // Only an Error state is reset, and the Empty written here triggers a fresh tree-list
        // load.
        if (uiState.value is SearchState.Error) {
            stateFlow.value = SearchState.Empty
        }
    }

    fun onNodeToggled(node: TreeList.Node) {
        // Non-searchable nodes and states other than Loaded are ignored. The new selection reaches
        // the paged list only when the next paging source is created.
        if (node.isSearchable) {
            val state = stateFlow.value
            (state)
                .takeIf { it is SearchState.Loaded }
                ?.let { value ->
                    stateFlow.value = (value as SearchState.Loaded)
                        .copy(
                            selected = node
                        )
                        .withEditionFlag()
                }
        }
    }
}
