/*
 * Cold flow of FavoriteIds: each collect runs upstream afresh through a new
 * PromoFavoriteIdsCollector that wraps the caller's collector.
 */
package com.calvera.app.bindings.online

import com.calvera.app.core.HomePromoStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.search.FavoriteIds

class PromoFavoriteIdsFlow(private val upstream: Flow<HomePromoStore.Values>) :
    Flow<FavoriteIds> {

    override suspend fun collect(collector: FlowCollector<@UnsafeVariance FavoriteIds>) {
        upstream.collect(PromoFavoriteIdsCollector(collector))
    }
}
