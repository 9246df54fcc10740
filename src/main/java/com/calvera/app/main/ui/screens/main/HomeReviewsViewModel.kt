/*
 * Backs the home-page reviews card: it exposes the repository's main review list flow unchanged
 * and sends analytics events for taps on the card title and on single reviews.
 */
package com.calvera.app.main.ui.screens.main

import androidx.lifecycle.ViewModel

import com.calvera.onlinex.model.ReviewListItem
import com.calvera.onlinex.repository.Repository
import com.calvera.stat.flurry.HomePageEvents

class HomeReviewsViewModel(online: Repository) : ViewModel() {
    val reviews = online.stateFlowMainReviewListItems

    fun trackReviewsClick() {
        HomePageEvents.trackCardTitleClick("Обзоры")
    }

    /**
     * Each tap logs the review's base, document number and name.
     */
    fun trackReviewClick(reviewListItem: ReviewListItem) {
        HomePageEvents.trackReviewDocCardClick(
            docFamily = reviewListItem.base,
            docId = reviewListItem.docNum,
            title = reviewListItem.name
        )
    }
}
