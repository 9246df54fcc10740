/*
 * Runs one search screen: it takes the query saved in the SavedStateHandle, sends it to the
 * repository and turns the result into a SearchPlusState that the UI reads through state. Changing
 * the saved "query" key starts a new search. Every state change clears the selected item, and each
 * Success state also flushes the banner counters. The click handlers read the current state and
 * return the Action to perform, and they throw if called in the wrong state. Setting reportPending
 * to true sends the current state to TimedEvents analytics.
 */
package com.calvera.app.main.ui.screens.searchplus

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.search.SearchItem
import app.search.SearchPlus
import app.search.Syntax
import com.calvera.app.banners.domain.BannerCounters
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.Action.SearchPlus.QueryType
import com.calvera.onlinex.model.TreeListQuery
import com.calvera.onlinex.repository.Repository
import com.calvera.stat.flurry.TimedEvents
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import com.calvera.app.main.ui.screens.searchplus.SearchState as EmptyState

class SearchPlusScreenViewModel(
    online: Repository,
    private val savedStateHandle: SavedStateHandle,
    private val bannerCounters: BannerCounters,
) : ViewModel() {
    private val repository = online

    /**
     * Read once at construction. hasPreset is true whenever the key exists, even if the value is
     * not numeric: a preset of "abc" gives hasPreset true but a null selectedIndex in search.
     */
    private val preset = savedStateHandle.get<String>("preset")
    private val hasPreset = preset != null
    /**
     * getStateFlow emits its current value at once, so the collector in init starts a search for
     * the saved query as soon as the ViewModel is created.
     */
    private val queryState = savedStateHandle.getStateFlow("query", "")
    private val fixSyntax = savedStateHandle.get<Boolean>("fix_syntax") ?: true
    /**
     * Set by onSearchItemClick and reset to null on every state emission, including the Loading
     * state at the start of each search.
     */
    private var selectedItemId: Int? = null;

    val currentQuery: String
        get() = state.value.getStatusText()
    val defaultQuery: String
        get() = ""

    /**
     * Starts as NotLoaded with a None empty state, for which reportSearchResult reports nothing.
     * The first search replaces it with Loading.
     */
    private val mutableState =
        MutableStateFlow<SearchPlusState>(
            SearchPlusState.NotLoaded(
                EmptyState.None(
                    EmptyState.ScreenData(
                        query = savedStateHandle.get<String>("query") ?: "",
                        queryType = resolveQueryType(),
                        isArbSearching = hasPreset,
                        fixSyntax = true
                    )
                )
            )
        )
    val state: StateFlow<SearchPlusState> = mutableState.asStateFlow()

    /**
     * The UI sets this flag to ask for an analytics report. As a StateFlow it does not re-emit an
     * equal value, so setting true twice in a row reports only once. Setting it to false emits,
     * but reportSearchResult then returns early.
     */
    val reportPending = MutableStateFlow(false)

    init {
        viewModelScope.launch {
            // Skip the initial value; only later changes trigger a report
            reportPending.drop(1).collectLatest {
                reportSearchResult()
            }
        }

        viewModelScope.launch {
            state.collectLatest { value ->
                selectedItemId = null
                if (value is SearchPlusState.Success) {
                    bannerCounters.flushCounters()
                }
            }
        }

        viewModelScope.launch {
            // collectLatest cancels the coroutine of the previous query when a new one arrives.
            // The query type is read again from the handle for each search.
            queryState.collectLatest { query -> search(query, fixSyntax, preset?.toIntOrNull(), resolveQueryType()) }
        }
    }

    fun createAdviseSearchInTextAction(): Action {
        val data = mutableState.value
        require(data is SearchPlusState.NotLoaded) {
            "onAdviseSearchInTextClick should not be called in state $data"
        }
        return Action.Search(TreeListQuery.SearchCard(text = data.getStatusText()))
    }

    /**
     * isArb selects which state is required. True needs NotLoaded with AdviseSearchInArb and takes
     * presetArb from the empty state. False needs Success and takes presetArb from the search
     * options. A state that does not match throws.
     */
    fun createAdviseSearchInArbAction(isArb: Boolean): Action {
        val data = mutableState.value
        return if (isArb) {
            require(data is SearchPlusState.NotLoaded) {
                "onAdviseSearchInArbClick should not be called in state $data"
            }
            // The cast throws if the empty state is not AdviseSearchInArb, although the state is
            // NotLoaded.
            val presetArbIdx = (data.emptyState as EmptyState.AdviseSearchInArb).presetArb
            val query = data.emptyState.screenData.query
            val type = data.emptyState.screenData.queryType
            Action.SearchPlus(query = query, modeArb = presetArbIdx, type)
        } else {
            require(data is SearchPlusState.Success) {
                "onAdviseSearchInArbClick should not be called in state $data"
            }
            val presetArbIdx = data.screenData.results.options.presetArb
            val query = data.screenData.query
            val type = data.screenData.queryType

            Action.SearchPlus(query = query, modeArb = presetArbIdx, type)
        }
    }

    /**
     * Only a Fixed syntax query carries an action. An EmptyQuery syntax throws, just as a state
     * other than Success does.
     */
    fun createCancelAutocorrectionAction(): Action {
        val data = state.value
        require(data is SearchPlusState.Success) {
            "cancelAutocorrection should not be called in state $data"
        }
        val query = data.screenData.results.options.syntax.query
        return if (query is Syntax.Query.Fixed) {
            query.action
        } else {
            throw IllegalArgumentException("cancelAutocorrection should not be called if syntax is not fixed")
        }
    }

    fun onSearchItemClick(searchItem: SearchItem): Action {
        selectedItemId = searchItem.index
        return searchItem.action
    }

    fun onSeeAlsoItemClick(seeAlsoItem: SearchPlus.SeeAlsoItem): Action {
        return seeAlsoItem.action
    }

    /**
     * Acts only in NotLoaded with a Retry empty state, and does nothing in every other state. It
     * reuses the query, fixSyntax and queryType kept in that state, but reads the preset index
     * again. The search runs in its own coroutine, so a later change to queryState does not cancel
     * it.
     */
    fun retry() {
        when (val currentState = state.value) {
            is SearchPlusState.NotLoaded -> {
                when (val emptyState = currentState.emptyState) {
                    is EmptyState.Retry -> {
                        viewModelScope.launch {
                            emptyState.screenData.let {
                                search(it.query, it.fixSyntax, preset?.toIntOrNull(), it.queryType)
                            }
                        }
                    }
                    else -> {}
                }
            }
            else -> {}
        }
    }

    private suspend fun search(query: String, fixSyntax: Boolean, selectedIndex: Int?, queryType: QueryType) {
        // Loading is published before the suspending repository call, so the UI and the state
        // collector see that a request is in progress.
        mutableState.value =
            SearchPlusState.Loading(
                EmptyState.None(
                    EmptyState.ScreenData(
                        query,
                        queryType,
                        hasPreset,
                        fixSyntax
                    )
                )
            )
        // A failed result becomes the Retry state. reportSearchResult reports that state as
        // OFFLINE, whatever the cause of the failure.
        val result = repository.getSearchPlus(query, fixSyntax, selectedIndex)
        val newState = if (result.isSuccess) {
            val data = result.getOrThrow()
            // A corrected query replaces the typed text, but only the Success state uses it. The
            // empty states keep the original query.
            val fixedQuery = when(val syntaxQuery = data.options.syntax.query){
                is Syntax.Query.Fixed -> syntaxQuery.after
                is Syntax.Query.EmptyQuery -> query
            }
            when {
                data.items.isNotEmpty() -> SearchPlusState.Success(
                    SearchPlusState.ScreenData(
                        hasPreset,
                        fixedQuery,
                        queryType,
                        data
                    )
                )
                data.options.adviseSearchInArb -> SearchPlusState.NotLoaded(
                    EmptyState.AdviseSearchInArb(
                        data.options.presetArb,
                        EmptyState.ScreenData(query, queryType, hasPreset, fixSyntax)
                    )
                )
                data.options.adviseSearchByText -> SearchPlusState.NotLoaded(
                    EmptyState.AdviseSearchByText(
                        EmptyState.ScreenData(query, queryType, hasPreset, fixSyntax)
                    )
                )
                else -> SearchPlusState.NotLoaded(
                    EmptyState.NothingFound(
                        EmptyState.ScreenData(query, queryType, hasPreset, fixSyntax)
                    )
                )
            }
        } else {
            SearchPlusState.NotLoaded(
                EmptyState.Retry(
                    EmptyState.ScreenData(
                        query,
                        queryType,
                        hasPreset,
                        fixSyntax
                    )
                )
            )
        }
        mutableState.value = newState
    }

    /**
     * Types without their own branch, USER_INPUT among them, are reported as MANUAL.
     */
    private fun toSearchPath(type: QueryType) = when (type) {
        QueryType.SERVER_HINT -> TimedEvents.SearchPath.AUTOCOMPLETESERVER
        QueryType.HISTORY_HINT -> TimedEvents.SearchPath.AUTOCOMPLETELOCAL
        QueryType.SEE_ALSO -> TimedEvents.SearchPath.SEE_ALSO
        else -> TimedEvents.SearchPath.MANUAL
    }

    /**
     * The saved "type" string must match an enum name exactly, case included. A missing or
     * unmatched value, such as "server_hint" in lower case, falls back to USER_INPUT.
     */
    private fun resolveQueryType(): QueryType {
        return savedStateHandle.get<String>("type")
            ?.let { typeValue -> QueryType.entries.firstOrNull { value -> value.name == typeValue } }
            ?: QueryType.USER_INPUT
    }

    /**
     * Sends the search with a false success flag and the given reason, keeping the preset flag
     * from construction.
     */
    private fun trackFailedSearch(
        screenData: EmptyState.ScreenData,
        reason: TimedEvents.FailReason
    ) {
        TimedEvents.trackWatchSearchQuery(
            screenData.query,
            toSearchPath(screenData.queryType),
            hasPreset,
            false,
            reason
        )
    }

    /**
     * Reads state only when the report runs, so a search still loading at that moment reports
     * nothing. A state reached later is not reported until reportPending emits again.
     */
    private fun reportSearchResult() {
        if (reportPending.value.not()) return

        // Only the state at the moment of reporting is tracked; Loading and NoneState report
        // nothing.
        when (val state = state.value) {
            is SearchPlusState.Loading ->
                Unit
            is SearchPlusState.NotLoaded -> {
                // Each empty state except None maps to a fail reason, and Retry is reported as
                // OFFLINE.
                when (val emptyState = state.emptyState) {
                    is EmptyState.AdviseSearchByText ->
                        trackFailedSearch(
                            emptyState.screenData,
                            TimedEvents.FailReason.ADVISE_SEARCH_BY_TEXT
                        )
                    is EmptyState.AdviseSearchInArb ->
                        trackFailedSearch(
                            emptyState.screenData,
                            TimedEvents.FailReason.ADVISE_SEARCH_IN_ARB
                        )
                    is EmptyState.None ->
                        Unit
                    is EmptyState.NothingFound ->
                        trackFailedSearch(
                            emptyState.screenData,
                            TimedEvents.FailReason.NOTHING_FOUND
                        )
                    is EmptyState.Retry ->
                        trackFailedSearch(
                            emptyState.screenData,
                            TimedEvents.FailReason.OFFLINE
                        )
                }
            }
            is SearchPlusState.Success ->
                TimedEvents.trackWatchSearchQuery(
                    state.screenData.query,
                    toSearchPath(state.screenData.queryType),
                    hasPreset,
                    true,
                    null
                )
        }
    }
}
