/*
 * Declares the search defaults, lists and flows an implementer must supply, each as a read-only
 * property; rubrMainFlow is the only member with a default body.
 */
package com.calvera.onlinex.repository

import app.search.CodeSummaries
import app.search.FavoriteIds
import app.search.FilterDefaults
import app.search.InfoList
import app.search.ItemList
import app.search.ReviewList
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

interface DefaultsDelegate {
    val cacheKey: String
    val filterDefaults: FilterDefaults
    val infoList: InfoList
    val favoriteIds: FavoriteIds
    val codeSummaries: CodeSummaries
    val favoritesFlow: Flow<*>
    val reviewList: ReviewList
    val itemList: ItemList
    val itemListFlow: Flow<*>

    /**
     * The default flow emits nothing and completes at once.
     */
    fun rubrMainFlow(): Flow<Unit> = flow {}
}
