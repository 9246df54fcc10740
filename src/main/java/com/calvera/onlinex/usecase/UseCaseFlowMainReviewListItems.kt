/*
 * Keeps a StateFlow of the review items whose rubr appears in the main code summaries, ordered as
 * the codes are and recomputed whenever either input changes.
 */
package com.calvera.onlinex.usecase

import com.calvera.onlinex.model.ReviewListItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted.Companion.WhileSubscribed
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import app.search.CodeSummaries
import app.search.ReviewList

class UseCaseFlowMainReviewListItems(
    private val coroutineScope: CoroutineScope,
) {

    private fun pickReviewItems(
        reviewList: ReviewList,
        codeSummaries: CodeSummaries,
    ): List<ReviewListItem> {
        // Each code takes the first review with an equal rubr. Unmatched codes are dropped, and a
        // null code matches only a review whose rubr is also null.
        return codeSummaries.items.mapNotNull { code: String? ->
            reviewList.items.find { reviewListItem ->
                reviewListItem.rubr == code
            }
        }
    }

    operator fun invoke(
        stateFlowReviewList: StateFlow<ReviewList>,
        stateFlowRubrMain: StateFlow<CodeSummaries>,
    ): StateFlow<List<ReviewListItem>> {
        // With no flowOn here, the picking runs in coroutineScope's context.
        return stateFlowReviewList.combine(stateFlowRubrMain) { reviewList, codeSummaries ->
            pickReviewItems(reviewList, codeSummaries)
        }.stateIn(
            coroutineScope,
            WhileSubscribed(),
            pickReviewItems(stateFlowReviewList.value, stateFlowRubrMain.value),
        )
    }
}
