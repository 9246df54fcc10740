package com.calvera.app.settings

import com.calvera.app.core.HomePromoStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CopyrightYearFlow(
    private val source: Flow<HomePromoStore.PromoState>
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(CopyrightYearFilter(collector))
    }
}
