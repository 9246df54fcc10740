package com.calvera.app.main.ui.screens.search_card

import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvera.app.banners.domain.BannerCounters
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.SearchCardField
import com.calvera.onlinex.model.TreeListQuery
import com.calvera.onlinex.model.TreeListQuery.SearchCard
import com.calvera.onlinex.repository.Repository
import java.time.LocalDate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.search.Syntax

@Suppress("TooManyFunctions")
class SearchCardScreenViewModel(
    private val online: Repository,
    private val bannerCounters: BannerCounters,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    private var fixSyntaxName: Boolean =
        savedStateHandle.get<Boolean>("fix_syntax_name") ?: true
    private var fixSyntaxText: Boolean =
        savedStateHandle.get<Boolean>("fix_syntax_text") ?: true
    private val searchCard: SearchCard = run {
        val searchCardSerialized = savedStateHandle.get<String>("search_card")!!
        TreeListQuery.fromEncodedString(searchCardSerialized) as SearchCard
    }

    val searchCardState: StateFlow<SearchCard> = savedStateHandle
        .getStateFlow("search_card", searchCard.toEncodedString())
        .mapNotNull {
            TreeListQuery.fromEncodedString(it) as? SearchCard
        }
        .stateIn(
            viewModelScope,
            SharingStarted.Eagerly,
            SearchCard()
        )

    private val autocorrectionStateFlow = MutableStateFlow(
        AutocorrectionState(
            name = Syntax(
                query = Syntax.Query.EmptyQuery,
                mistakes = emptyList(),
                text = AnnotatedString("")
            ),
            text = Syntax(
                query = Syntax.Query.EmptyQuery,
                mistakes = emptyList(),
                text = AnnotatedString("")
            )
        )
    )

    val autocorrectionState: StateFlow<AutocorrectionState> = autocorrectionStateFlow
        .asStateFlow()

    init {
        viewModelScope.launch {
            if (fixSyntaxName) {
                searchCardState.value.name?.let {
                    makeAutocorrectionState(SearchCardField.NAME, it)
                }
            }
        }

        viewModelScope.launch {
            if (fixSyntaxText) {
                searchCardState.value.text?.let {
                    makeAutocorrectionState(SearchCardField.TEXT, it)
                }
            }
        }
    }

    private fun setDatePeriodMode(isEnabled: Boolean): Action.SetSearchCardFieldValue {
        val searchCard = withPeriodMode(searchCardState.value, isEnabled)

        return Action.SetSearchCardFieldValue(
            value = Action.SetSearchCardFieldValue.Value.Date(searchCard.date),
            field = SearchCardField.DATE
        )
    }

    private suspend fun makeAutocorrectionState(
        field: SearchCardField,
        value: String
    ) {
        online.getSearchCardFieldSyntax(field, value).onSuccess { syntax ->
            when (syntax.query) {
                is Syntax.Query.Fixed -> {
                    when (field) {
                        SearchCardField.NAME -> {
                            val newState = autocorrectionState.value.copy(
                                name = syntax
                            )
                            autocorrectionStateFlow.update { newState }
                            savedStateHandle["search_card"] = searchCardState.value.copy(
                                name = (syntax.query as Syntax.Query.Fixed).after
                            ).toEncodedString()
                        }

                        SearchCardField.TEXT -> {
                            val newState = autocorrectionState.value.copy(
                                text = syntax
                            )
                            autocorrectionStateFlow.update { newState }
                            savedStateHandle["search_card"] = searchCardState.value.copy(
                                text = (syntax.query as Syntax.Query.Fixed).after
                            ).toEncodedString()
                        }

                        else -> {}
                    }
                }
                is Syntax.Query.EmptyQuery -> {
                    when (field) {
                        SearchCardField.NAME -> {
                            autocorrectionState.value.name = syntax
                        }

                        else -> {
                            autocorrectionState.value.text = syntax
                        }
                    }
                }
            }
        }
    }

    private fun buildSearchAction(): Action {
        val card = searchCardState.value

        bannerCounters.flushCounters()
        CardFieldsSummary.countUsedFields(card)

        return Action.Search(card)
    }

    fun setDate(date: LocalDate?): Action.SetSearchCardFieldValue {
        return Action.SetSearchCardFieldValue(
            value = Action.SetSearchCardFieldValue.Value.Date(
                withStartDate(searchCardState.value, date).date
            ),
            field = SearchCardField.DATE
        )
    }

    fun setExactDateMode(): Action.SetSearchCardFieldValue {
        return setDatePeriodMode(false)
    }

    fun setPeriodDateMode(): Action.SetSearchCardFieldValue {
        return setDatePeriodMode(true)
    }

    fun setEndDate(date: LocalDate?): Action.SetSearchCardFieldValue {
        return Action.SetSearchCardFieldValue(
            value = Action.SetSearchCardFieldValue.Value.Date(
                withEndDate(searchCardState.value, date).date
            ),
            field = SearchCardField.DATE
        )
    }

    fun submit(): Result<Action> {
        if (isDateValid().not()) {
            return Result.failure(BadDateException())
        }
        return Result.success(buildSearchAction())
    }

    fun resetDate(): SearchCard =
        SearchCard().copy(
            date = when (searchCardState.value.date) {
                is SearchCard.Date.Exact -> SearchCard.Date.Exact(null)
                is SearchCard.Date.Period -> SearchCard.Date.Period(null, null)
            }
        )

    fun isDateValid(): Boolean {
        return searchCardState.value.isDateRangeValid()
    }

    fun getInitialSearchCard(): SearchCard {
        return searchCard.copy(authority = null)
    }

    fun cancelAutocorrection(field: Syntax): Action {
        require(field.query is Syntax.Query.Fixed) {
            "cancelAutocorrection should not be called if syntax is not fixed"
        }
        return (field.query as Syntax.Query.Fixed).action
    }

    fun clearSourceField(): SearchCard {
        return searchCard.copy(category = null)
    }

    fun clearName(): SearchCard {
        return searchCard.copy(name = null)
    }

    fun clearDateType(): SearchCard {
        return searchCard.copy(number = null)
    }

    fun clearTextField(): SearchCard {
        return searchCard.copy(text = null)
    }
}
