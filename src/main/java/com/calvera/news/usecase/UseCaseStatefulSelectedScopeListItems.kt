/*
 * Resolves selected ids to their scope objects, drops ids with no matching scope, and keeps them
 * sorted by sort attribute in an eagerly started StateFlow that is null until both flows emit.
 */
package com.calvera.news.usecase

import com.calvera.news.repository.Repository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

class UseCaseStatefulSelectedScopeListItems(
  repository: Repository,
  private val coroutineScope: CoroutineScope
) {
  val selectedScopeListItems = combine(
    repository.selectedScopesFlow,
    repository.scopesFlow
  ) { selectedIds, scopes ->
    selectedIds
      .mapNotNull { id -> scopes.firstOrNull { it.id == id } }
      .sortedBy { it.attributes?.sort }
  }.stateIn(coroutineScope, SharingStarted.Eagerly, null)
}
