package com.calvera.app.bindings.online

import com.calvera.app.core.HomePromoStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Cold wrapper: each collect subscribes to upstream again and passes on only updated states.
 */
class PromoUpdatedFilter(private val upstream: Flow<HomePromoStore.PromoState>) :
    Flow<HomePromoStore.PromoState> {

    override suspend fun collect(collector: FlowCollector<@UnsafeVariance HomePromoStore.PromoState>) {
        upstream.collect(PromoUpdatedFilterCollector(collector))
    }
}
