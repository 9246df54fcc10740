/*
 * Cold flow of FilterDefaults: each collect starts upstream again through a new
 * PromoFilterDefaultsCollector that wraps the caller's collector.
 */
package com.calvera.app.bindings.online

import com.calvera.app.core.HomePromoStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import app.search.FilterDefaults

class PromoFilterDefaultsFlow(private val upstream: Flow<HomePromoStore.Values>) :
    Flow<FilterDefaults> {

    override suspend fun collect(collector: FlowCollector<@UnsafeVariance FilterDefaults>) {
        upstream.collect(PromoFilterDefaultsCollector(collector))
    }
}
