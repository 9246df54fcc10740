/*
 * Drives a refine screen: the state flow starts in Loading, built from saved-state arguments, and
 * a collector started in init fetches refine data from the repository whenever the state is
 * Loading, replacing it with Error, NothingFound or Loaded. The paging source factory reads the
 * current state to choose the page, so each new source the Pager creates reflects the latest
 * selection. Paging errors of type UnrecoverableCacheException push the state into Error, and
 * retryAfterError returns it to Loading, which triggers a new fetch. The action getters read the
 * current state and throw when called in a state that does not support them.
 */
package com.calvera.app.main.ui.screens.refine

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.Target
import com.calvera.onlinex.repository.Repository
import com.calvera.onlinex.repository.SearchPage
import com.calvera.onlinex.repository.SearchPagingSource
import com.calvera.onlinex.repository.UnrecoverableCacheException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import javax.inject.Provider
import com.calvera.app.main.ui.screens.refine.TreeSearchState as State
import app.search.SearchState as RefineResult
import app.search.RefinedTreeList
import app.search.SearchItem
import app.search.Syntax as SearchSyntax

/**
 * The saved state must hold tree_uid, cache_id and search_mode, and reading a missing key throws
 * IllegalStateException through error(); tree_uid is already read during construction.
 */
class RefineScreenViewModel(
    private val savedStateHandle: SavedStateHandle,
    online: Repository,
    searchPagingSource: Provider<SearchPagingSource>
) : ViewModel() {
    private val repository = online

    // SavedState
    private fun readTreeUid(): String =
        savedStateHandle.get<String>("tree_uid") ?: error("Please provide treeUid")

    //  SavedState
    private fun getCacheId(): String = savedStateHandle.get<String>("cache_id") ?: error("Please provide cacheId")

    //  SavedState
    private fun getSearchMode(): String = savedStateHandle.get<String>("search_mode") ?: error("Please provide searchMode")

    //  SavedState
    private fun getQuery(): String = savedStateHandle.get<String>("query") ?: ""
    /**
     * Starting in Loading is what makes the init collector run the first fetch.
     */
    private val state = MutableStateFlow<State>(
        State.Loading(
            getQuery(),
            readTreeUid()
        )
    )
    val uiState = state.asStateFlow()

    // Only a selected node with documents is paged; an error state is handed over to the paging source
    private fun getSearchPage(): SearchPage = when (val currentState = state.value) {
        is State.Loaded ->
            if (currentState.selected.docCount > 0) {
                SearchPage.TreeNode(currentState.cacheId, currentState.searchMode, currentState.selected.treeUid,
                    currentState.selected.docCount)
            } else {
                SearchPage.Empty
            }
        is State.Error -> SearchPage.Failure(currentState.throwable)
        else -> SearchPage.Empty
    }

    /**
     * initialKey is computed during construction, while the state is still Loading, so it is
     * SearchPage.Empty; later sources get their page from setPage inside the factory.
     */
    val pagingData =
        Pager(
            config = PagingConfig(pageSize = 20),
            initialKey = getSearchPage(),
            pagingSourceFactory = {
                searchPagingSource.get()
                    .apply {
                        setPage(getSearchPage())
                    }
            }
        )
            .flow
            .cachedIn(viewModelScope)

    /**
     * Syntax fixing is on unless the saved state explicitly sets it to false.
     */
    private val fixSyntax: Boolean = savedStateHandle.get<Boolean>("fix_syntax") ?: true

    /**
     * Computed once during construction and reused by getTreeList and by every resolveQuery call.
     */
    private val cache = run {
        getSourceQuery(savedStateHandle)
    }

    private fun getActualEdition() = getActualEdition(savedStateHandle)

    private suspend fun fetchRefine() {
        val current = uiState.value
        // fromTreeList is set by retryAfterError only when the error was an
        // UnrecoverableCacheException, so the tree list is reloaded before the refine request.
        if (current is State.Loading && current.fromTreeList) {
            repository.getTreeList(cache)
        }
        val result = repository.getRefine(getCacheId(), getQuery(), getSearchMode(), readTreeUid(), fixSyntax)
        // A failed request keeps the current treeUid; an empty result becomes NothingFound; any
        // other result becomes Loaded.
        val newState: State = result.exceptionOrNull()?.let {
            State.Error(
                getQuery(),
                state.value.treeUid,
                it
            )
        } ?: when (val refine = result.getOrThrow()) {
            RefineResult.Empty -> State.NothingFound(getQuery(), treeUid = state.value.treeUid).markFixChecked()
            is RefineResult.NotEmpty -> State.Loaded(
                query = when (val syntaxQuery = refine.syntax.query) {
                    is SearchSyntax.Query.Fixed -> syntaxQuery.after
                    // When no syntax fix was applied, the saved query is shown unchanged.
                    SearchSyntax.Query.EmptyQuery -> getQuery()
                },
                treeList = refine.treeList,
                selected = refine.selected,
                cacheId = refine.cacheId,
                searchMode = refine.searchMode,
                treeListSource = getSearchSource(savedStateHandle),
                total = refine.total,
                syntax = refine.syntax
            ).updateFixState()
        }
        state.value = newState
    }

    /**
     * Ignored in every state except Error.
     */
    fun retryAfterError() {
        (state.value as? State.Error)?.let {
            state.value = State.Loading(getQuery(), state.value.treeUid, it.throwable is UnrecoverableCacheException)
        }
    }

    /**
     * Example: docCountRefined 3 gives Loading; docCount 0 with an actual edition gives Idle;
     * docCountRefined 0 and docCount 5 gives NoResults, whose search-everywhere flag is set only
     * when total is 0 and the query resolves against cache.
     */
    private fun State.Loaded.updateFixState() = copy(
        emptyState = when {
            selected.docCountRefined > 0 -> RefineState.Loading
            selected.docCount == 0 && getActualEdition() != null -> RefineState.Idle
            else -> RefineState.NoResults(
                total,
                query,
                total == 0 && resolveQuery(cache, query).isSuccess
            )
        }
    )

    /**
     * NothingFound always reports a total of 0.
     */
    private fun State.NothingFound.markFixChecked() = copy(
        emptyState = RefineState.NoResults(
            0,
            query,
            searchEverywhereEnabled = resolveQuery(cache, query).isSuccess
        )
    )

    /**
     * Returns true only when refresh, prepend or append holds an UnrecoverableCacheException, and
     * then moves the state to Error with the first such exception; the set keeps insertion order,
     * so refresh is checked first. Other errors return false and leave the state unchanged.
     */
    fun checkUnrecoverableErrors(loadStates: androidx.paging.CombinedLoadStates): Boolean =
        listOf(loadStates.refresh, loadStates.prepend, loadStates.append)
            .filterIsInstance<LoadState.Error>()
            .map { it.error }
            .toSet().let { errors ->
                when {
                    errors.isEmpty() -> false
                    else -> errors.any { it is UnrecoverableCacheException }.also { isUnrecoverable ->
                        if (isUnrecoverable) {
                            state.value = State.Error(
                                getQuery(),
                                state.value.treeUid,
                                errors.first { it is UnrecoverableCacheException }
                            )
                        }
                    }
                }
            }

    /**
     * Non-searchable nodes and states other than Loaded are ignored; the pager uses the new
     * selection only when it creates a new paging source.
     */
    fun toggleNode(node: RefinedTreeList.Node) {
        if (node.isSearchable) {
            (state.value as? State.Loaded)?.let {
                state.value = it.copy(
                    selected = node,
                ).updateFixState()
            }
        }
    }

    /**
     * Only the saved query is cleared, and the returned value is the empty string read back; the
     * UI state is not changed.
     */
    fun resetQuery(): String {
        savedStateHandle["query"] = ""
        return getQuery()
    }

    /**
     * Throws IllegalArgumentException unless the state is Loaded with a Fixed query.
     */
    fun cancelAutocorrection(): Action {
        val st = uiState.value
        if (st is State.Loaded) {
            val ac = st.syntax.query
            if (ac is SearchSyntax.Query.Fixed) {
                return ac.action
            } else {
                throw IllegalArgumentException("cancelAutocorrection should not be called if syntax is not fixed")
            }
        } else {
            throw IllegalArgumentException("cancelAutocorrection should not be called in state $st")
        }
    }

    /**
     * Throws when the saved state yields no actual edition.
     */
    fun getActualEditionAction(): Action =
        getActualEdition()?.let {
            Action.ActionData(
                it.base,
                it.actualEdition,
                Target.BlankActualEdition,
                it.position
            )
        } ?: throw IllegalArgumentException("actualEdition must not be null")

    /**
     * Valid only when nothing was found: Loaded with a total above 0, Error and Loading all throw.
     * The saved query is used, not the possibly fixed query held in the state, and a resolveQuery
     * failure is rethrown by getOrThrow.
     */
    fun getSearchAction(): Action = when (val treeSearchState = uiState.value) {
        is State.Loaded -> {
            if (treeSearchState.total > 0) throw IllegalStateException()
            else
                resolveQuery(cache, getQuery()).getOrThrow()
        }
        is State.NothingFound -> {
            resolveQuery(cache, getQuery()).getOrThrow()
        }
        is State.Error -> {
            error("State.Error")
        }
        is State.Loading -> {
            error("State.Loading")
        }
    }

    fun getSearchItemAction(searchItem: SearchItem): Action {
        return searchItem.action
    }

    /**
     * init runs after all property initializers, so cache and fixSyntax are set before the first
     * fetch.
     */
    init {
        viewModelScope.launch {
            // Refine data is fetched each time the state returns to Loading
            uiState.collectLatest {
                if (it is State.Loading) {
                    // collectLatest cancels an unfinished fetch when a newer state arrives.
                    fetchRefine()
                }
            }
        }
    }
}
