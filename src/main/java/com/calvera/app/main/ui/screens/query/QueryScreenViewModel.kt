/*
 * Holds the query screen's state and turns user input into actions for the current mode. Both the
 * mode and the query text are read from the SavedStateHandle entries "mode" and "query". load asks
 * the repository for hints matching that mode and publishes either a HintList to results or a
 * throwable to error. toAction turns typed text into an Action for the same mode, and handleHint
 * returns the action of a chosen hint.
 */
package com.calvera.app.main.ui.screens.query

import analytics.reportSmartHint
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.calvera.app.main.ui.navigation.Destination
import com.calvera.app.main.ui.navigation.Destination.QueryMode
import com.calvera.app.retrofit.api.ApiUtils
import com.calvera.onlinex.model.Action
import com.calvera.onlinex.model.SearchCardField
import com.calvera.onlinex.repository.Repository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import app.search.Hint
import app.search.HintList

class QueryScreenViewModel(
    private val online: Repository,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Holds an empty HintList until the first successful load replaces it.
     */
    private val resultsState = MutableStateFlow(HintList(emptyList(), 0))
    val results = resultsState.asStateFlow()

    private val errorState = MutableStateFlow<Throwable?>(null)
    val error = errorState.asStateFlow()

    /**
     * Follows the saved "query" entry and falls back to an empty string; nothing in this class
     * writes it.
     */
    val queryText = savedStateHandle.getStateFlow("query", "")

    /**
     * Reads saved state on every access, so a changed "mode" entry affects the next load or
     * toAction call; it is null when the entry is absent.
     */
    val mode: Destination.QueryMode?
        get() = savedStateHandle["mode"]

    // true if the text contains at least one letter or digit
    private fun hasWords(text: String) = text.any { it.isDigit() || it.isLetter() }

    suspend fun load(query: String) {
        when (mode) {
            // A missing mode becomes a failure result and goes through the same onFailure path as
            // repository errors.
            null -> Result.failure(IllegalArgumentException("Mode is not specified"))

            // handle universal query actions
            QueryMode.SearchPlus -> online.getSearchPlusHints(query)
            QueryMode.TextF7 -> online.getTextF7Hints(query)
            QueryMode.Refine -> online.getRefineHints(query)

            // handle specific search card field actions
            QueryMode.Name -> online.getSearchCardFieldHints(SearchCardField.NAME, query)
            QueryMode.Text -> online.getSearchCardFieldHints(SearchCardField.TEXT, query)
            QueryMode.Category -> online.getSearchCardFieldHints(
                SearchCardField.CATEGORY,
                query,
            )

            QueryMode.Authority -> online.getSearchCardFieldHints(
                SearchCardField.AUTHORITY,
                query,
            )

            QueryMode.Number -> online.getSearchCardFieldHints(
                SearchCardField.NUMBER,
                query,
            )
        }.onSuccess {
            // A success clears any earlier error, so stale error state does not outlive fresh
            // results.
            resultsState.value = it
            errorState.value = null
        }.onFailure { error ->
            if (ApiUtils.isNotFound(error)) {
                // For a not-found response, only Category, Authority and Number report
                // NothingFoundException with the query. Other modes clear the error, and the
                // previous results stay visible.
                errorState.value = when (mode) {
                    QueryMode.Category,
                    QueryMode.Authority,
                    QueryMode.Number,
                    -> NothingFoundException(query)

                    else -> null
                }
            } else {
                // Any other failure is published as it is, and results keep their last value.
                errorState.value = error
            }
        }
    }

    fun toAction(input: String): Result<Action> {
        // Name and Text accept input with no letter or digit. For example, "..." passes for Name
        // but fails with NoWordsException for SearchPlus. A null mode also fails here when the
        // input has no words.
        if (!hasWords(input) && mode !in listOf(QueryMode.Name, QueryMode.Text)) {
            return Result.failure(NoWordsException(input))
        }
        // Category, Authority, Number and a null mode that got past the check above all fall to
        // the final failure, so only five modes yield an action.
        return when (mode) {
            // handle universal query actions
            QueryMode.SearchPlus -> Result.success(Action.SearchPlus(input))
            QueryMode.TextF7 -> Result.success(Action.TextF7(input))
            QueryMode.Refine -> Result.success(Action.Refine(input))

            // handle specific search card field actions
            QueryMode.Name -> Result.success(
                Action.SetSearchCardFieldValue(
                    Action.SetSearchCardFieldValue.Value.Text(
                        input,
                    ),
                    SearchCardField.NAME,
                )
            )

            QueryMode.Text -> Result.success(
                Action.SetSearchCardFieldValue(
                    Action.SetSearchCardFieldValue.Value.Text(
                        input,
                    ),
                    SearchCardField.TEXT,
                )
            )

            else -> Result.failure(IllegalStateException("Mode $mode is not supported"))
        }
    }

    /**
     * Returns the hint's action in every case. A SmartHint is reported first, with an id that
     * joins base and doc by an underscore; for example, base "A" and doc "12" give "A_12".
     */
    fun handleHint(hint: Hint) = hint.apply {
        if (this is Hint.SmartHint) {
            reportSmartHint("${this.base}_${this.doc}", this.comment, this.title)
        }
    }.action
}
