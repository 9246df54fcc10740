/*
 * Publishes a StateFlow of the codex list with the items hidden by the rubr filter removed,
 * recomputed whenever either source StateFlow changes. The filtering runs on Dispatchers.Default,
 * and the result is shared in the given coroutineScope while it has subscribers.
 */
package com.calvera.onlinex.usecase

import app.search.FilterDefaults
import app.search.ItemList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn

class UseCaseFlowCodexList(private val coroutineScope: CoroutineScope) {

    /**
     * Keeps items whose rubr is not in the filter's items; an empty hidden set keeps everything, and copy
     * carries the other ItemList fields over.
     */
    private fun filterByRubr(itemList: ItemList, filter: FilterDefaults): ItemList {
        val filteredList = itemList.items.mapNotNull {
            if (!filter.items.contains(it.rubr)) {
                it
            } else null
        }

        return itemList.copy(items = filteredList)
    }

    operator fun invoke(
        stateFlowCodexList: StateFlow<ItemList>,
        stateFlowRubrFilter: StateFlow<FilterDefaults>,
    ): StateFlow<ItemList> {

        // The initial value is filtered synchronously from both current values, so the returned
        // StateFlow already holds a filtered list before combine first emits.
        return combine(
            stateFlowCodexList,
            stateFlowRubrFilter,
            ::filterByRubr
        )
            .flowOn(Dispatchers.Default)
            .stateIn(
                coroutineScope,
                SharingStarted.WhileSubscribed(),
                filterByRubr(
                    itemList = stateFlowCodexList.value,
                    filter = stateFlowRubrFilter.value
                )
            )
    }
}
