/*
 * Pairs each known scope with whether its id is among the selected ids and keeps the sorted list
 * as an eagerly started StateFlow, which stays null until both repository flows have emitted.
 */
package com.calvera.news.usecase

import state.ScopeItemState
import com.calvera.news.repository.Repository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class UseCaseStatefulScopeListItemSelections(
  private val repository: Repository,
  private val coroutineScope: CoroutineScope
) {
  val scopeListItemSelections = combine(
    repository.selectedScopesFlow,
    repository.scopesFlow
  ) { selectedIds, scopes ->
    scopes.map {
      ScopeItemState(it, selectedIds.contains(it.id))
    }.sortedBy {
      // sortedBy places null sort values first and is stable, so scopes without a sort keep
      // repository order.
      it.item.attributes?.sort
    }
  }.stateIn(coroutineScope, SharingStarted.Eagerly, null)
}
