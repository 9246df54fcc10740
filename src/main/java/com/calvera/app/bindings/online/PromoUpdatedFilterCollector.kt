/*
 * Emits a value downstream only when isUpdated is true, so other values are dropped without
 * reaching or suspending on downstream.
 */
package com.calvera.app.bindings.online

import com.calvera.app.core.HomePromoStore
import kotlinx.coroutines.flow.FlowCollector

class PromoUpdatedFilterCollector(
    private val downstream: FlowCollector<HomePromoStore.Values>
) : FlowCollector<HomePromoStore.Values> {

    override suspend fun emit(value: HomePromoStore.Values) {
        if (value.isUpdated) {
            downstream.emit(value)
        }
    }
}
