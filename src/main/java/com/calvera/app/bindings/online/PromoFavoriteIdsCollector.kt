/*
 * Maps each HomePromoStore.Values to a FavoriteIds built from its homeFullRubr and emits it,
 * suspending until the downstream collector returns.
 */
package com.calvera.app.bindings.online

import com.calvera.app.core.HomePromoStore
import kotlinx.coroutines.flow.FlowCollector
import app.search.FavoriteIds

class PromoFavoriteIdsCollector(
    private val downstream: FlowCollector<FavoriteIds>
) : FlowCollector<HomePromoStore.Values> {

    override suspend fun emit(value: HomePromoStore.Values) {
        downstream.emit(FavoriteIds(value.homeFullRubr))
    }
}
