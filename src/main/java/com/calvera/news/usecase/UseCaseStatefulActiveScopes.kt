/*
 * Derives the active scope ids from three repository flows and keeps the latest result as a
 * StateFlow started eagerly in the given scope, so readers see an empty ActiveScopesState until
 * every flow has emitted.
 */
package com.calvera.news.usecase

import state.ActiveScopesState
import com.calvera.news.repository.Repository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class UseCaseStatefulActiveScopes(
  repository: Repository,
  private val coroutineScope: CoroutineScope
) {
  val activeScopes = combine(
    repository.selectedScopesFlow,
    repository.newsSelectedScopesFlow,
    repository.scopesFlow
  ) { ids, newsIds, scopes ->
    // Fall back to the news selection when nothing is selected, keeping only ids of known scopes
    val appliedIds = if (ids.isNotEmpty()) ids else newsIds
    // For example, empty ids, newsIds [a, b] and scope ids a and c give [a], with any null scope
    // ids skipped.
    ActiveScopesState(
      (appliedIds intersect scopes.mapNotNull { it.id }.toSet()).toList()
    )
  }.stateIn(
    coroutineScope,
    SharingStarted.Eagerly,
    initialValue = ActiveScopesState()
  )
}
