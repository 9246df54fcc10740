/*
 * Maps each HomePromoStore.Values to a FilterDefaults built from its homeHideRubr and emits it,
 * suspending until the downstream collector returns.
 */
package com.calvera.app.bindings.online

import com.calvera.app.core.HomePromoStore
import kotlinx.coroutines.flow.FlowCollector
import app.search.FilterDefaults

class PromoFilterDefaultsCollector(
    private val downstream: FlowCollector<FilterDefaults>
) : FlowCollector<HomePromoStore.Values> {

    override suspend fun emit(value: HomePromoStore.Values) {
        downstream.emit(FilterDefaults(value.homeHideRubr))
    }
}
