package com.calvera.app.bindings.online

import com.calvera.app.core.HomePromoStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Same behaviour as PromoUpdatedFilter: one upstream collection per collect call, non-updated
 * states filtered.
 */
class PromoUpdatedFilterB(private val upstream: Flow<HomePromoStore.PromoState>) :
    Flow<HomePromoStore.PromoState> {

    override suspend fun collect(collector: FlowCollector<@UnsafeVariance HomePromoStore.PromoState>) {
        upstream.collect(PromoUpdatedFilterBCollector(collector))
    }
}
