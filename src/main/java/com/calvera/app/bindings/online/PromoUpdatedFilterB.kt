/*
 * Passes on only the upstream values whose isUpdated is true; each collect runs upstream afresh
 * through a new PromoUpdatedFilterBCollector.
 */
package com.calvera.app.bindings.online

import com.calvera.app.core.HomePromoStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class PromoUpdatedFilterB(private val upstream: Flow<HomePromoStore.Values>) :
    Flow<HomePromoStore.Values> {

    override suspend fun collect(collector: FlowCollector<@UnsafeVariance HomePromoStore.Values>) {
        upstream.collect(PromoUpdatedFilterBCollector(collector))
    }
}
