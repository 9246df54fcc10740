package com.calvera.app.settings

import com.calvera.app.core.HomePromoStore
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards the year only for updated states whose year is positive.
 */
class CopyrightYearFilter(
    private val collector: FlowCollector<Int>
) : FlowCollector<HomePromoStore.PromoState> {
    override suspend fun emit(value: HomePromoStore.PromoState) {
        value.copyrightYear.takeIf { value.updated && it > 0 }?.let { collector.emit(it) }
    }
}
