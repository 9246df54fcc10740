/*
 * Combines a review list, a set of full-tree rubrics and a rubric filter into one StateFlow of the
 * review list. Items whose rubric is filtered out are removed, and remaining items in the full
 * tree get a search action. The work runs on the Default dispatcher and is shared in the given
 * scope only while it has subscribers.
 */
package com.calvera.onlinex.usecase

import app.search.FavoriteIds
import app.search.FilterDefaults
import app.search.ReviewList
import com.calvera.onlinex.internal.toDocumentParams
import com.calvera.onlinex.model.Action
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn

class UseCaseFlowReviewList constructor(private val coroutineScope: CoroutineScope) {

    /**
     * Drops items whose rubric is in the filter and gives a search action
     * to items whose rubric is in the full tree.
     */
    private fun filterAndMarkItems(
        reviewList: ReviewList,
        filter: FilterDefaults,
        fullTree: FavoriteIds
    ): ReviewList = reviewList.copy(
        items = reviewList.items.filterNot { filter.items.contains(it.rubr) }
            .map { item ->
                if (fullTree.items.contains(item.rubr)) {
                    // The filter runs before this check, so an item whose rubric is in both sets
                    // is dropped, not marked; any existing action on a marked item is replaced.
                    item.copy(action = Action.Search(item.toDocumentParams()))
                } else item
            }
    )

    fun observeReviewList(
        stateFlowReviewList: StateFlow<ReviewList>,
        stateFlowRubrFullTree: StateFlow<FavoriteIds>,
        stateFlowRubrFilter: StateFlow<FilterDefaults>
    ): StateFlow<ReviewList> {

        // Evaluated once when observeReviewList is called, so the returned StateFlow starts with a
        // value built from the current inputs instead of waiting for the upstream to emit.
        fun initialValue() = filterAndMarkItems(
            stateFlowReviewList.value,
            stateFlowRubrFilter.value,
            stateFlowRubrFullTree.value
        )

        // The flows are passed in the same order as filterAndMarkItems takes its parameters (list,
        // filter, full tree); reordering them would swap the filter and tree sets.
        return combine(
            stateFlowReviewList,
            stateFlowRubrFilter,
            stateFlowRubrFullTree,
            ::filterAndMarkItems
        ).flowOn(Dispatchers.Default)
            .stateIn(
                coroutineScope,
                SharingStarted.WhileSubscribed(),
                initialValue()
            )
    }
}
