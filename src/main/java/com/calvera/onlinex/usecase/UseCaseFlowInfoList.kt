/*
 * Derives a filtered InfoList state from three state flows. Items whose rubr is in the filter
 * defaults are removed, and items whose rubr is among the favorite ids get a search action. Groups
 * left with no items are dropped. invoke recomputes this on Dispatchers.Default whenever any input
 * changes and shares the result as a StateFlow in the given scope.
 */
package com.calvera.onlinex.usecase

import com.calvera.onlinex.internal.toSearchParams
import com.calvera.onlinex.model.Action
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted.Companion.WhileSubscribed
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.stateIn
import app.search.FavoriteIds
import app.search.FilterDefaults
import app.search.InfoList
import app.search.InfoListGroup

class UseCaseFlowInfoList(
    private val coroutineScope: CoroutineScope,
) {

    private fun filterInfoList(
        infoList: InfoList,
        filterDefaults: FilterDefaults,
        favoriteIds: FavoriteIds,
    ): InfoList {
        return infoList.copy(
            groups = infoList.groups.mapNotNull {
                filterInfoGroup(
                    group = it,
                    filterDefaults = filterDefaults,
                    favoriteIds = favoriteIds,
                )
            },
        )
    }

    private fun filterInfoGroup(
        group: InfoListGroup,
        filterDefaults: FilterDefaults,
        favoriteIds: FavoriteIds,
    ): InfoListGroup? {
        return group.copy(
            items = group.items.filterNot {
                filterDefaults.items.contains(it.rubr)
            }.map {
                it.takeIf {
                    favoriteIds.items.contains(
                        it.rubr,
                    )
                }?.run {
                    // toSearchParams is called on the matched item, so the new action is built
                    // from that item's own data.
                    copy(action = Action.Search(
                        toSearchParams()
                    ))
                } ?: it
            },
        ).takeIf { it.items.isNotEmpty() }
    }

    operator fun invoke(
        stateFlowInfoList: StateFlow<InfoList>,
        stateFlowRubrFullTree: StateFlow<FavoriteIds>,
        stateFlowRubrFilter: StateFlow<FilterDefaults>,
    ): StateFlow<InfoList> {
        return combine(
            stateFlowInfoList,
            stateFlowRubrFilter,
            stateFlowRubrFullTree,
        ) { infoList, filterDefaults, favoriteIds ->
            filterInfoList(infoList, filterDefaults, favoriteIds)
        }.flowOn(
            Dispatchers.Default,
        ).stateIn(
            coroutineScope,
            WhileSubscribed(),
            filterInfoList(
                infoList = stateFlowInfoList.value,
                filterDefaults = stateFlowRubrFilter.value,
                favoriteIds = stateFlowRubrFullTree.value,
            ),
        )
    }
}
