/*
 * Holds the scope selection while the dialog is open. It snapshots the selection once at
 * construction, and setSelected edits only a local copy. Only applySelectedScopes writes that copy
 * to the repository. Each action is reported as an Event through a buffered channel that the UI
 * collects through events.
 */
package com.calvera.news.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.calvera.news.data.Event
import com.calvera.news.repository.Repository
import com.calvera.news.usecase.UseCaseStatefulScopeListItemSelections
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class ScopesViewModel(
  private val repository: Repository,
  val useCaseStatefulScopeListItemSelections: UseCaseStatefulScopeListItemSelections
) : ViewModel() {
  /**
   * Read once from the StateFlow's current value, so if the list has not loaded yet this is null
   * and the starting selection is empty.
   */
  private val initialSelectedIds = useCaseStatefulScopeListItemSelections.scopeListItemSelections.value?.map { (item, selected) ->
    item to selected
  }?.mapNotNull {
    if (it.second) {
      it.first.id
    } else {
      null
    }
  }?.toSet() ?: emptySet()
  private var selectedIds = initialSelectedIds

  private val mutableLoading = MutableStateFlow(false)
  private val eventChannel = Channel<Event>(Channel.BUFFERED)

  val loading = mutableLoading.asStateFlow()
  val events = eventChannel.receiveAsFlow()

  init {
    viewModelScope.launch {
      repository.setNewsPromoEnabled(false)
      postEvent(Event.ScopesDialogViewed(initialSelectedIds))
    }
  }

  private fun postEvent(event: Event) = viewModelScope.launch {
    eventChannel.send(event)
  }

  /**
   * Suspends only for the repository write, sends the event in a separate coroutine and always
   * returns true.
   */
  suspend fun applySelectedScopes(): Boolean {
    repository.setSelectedScopes(selectedIds)
    postEvent(
      Event.ApplyScopesDialog(
        active = selectedIds,
        choice = selectedIds,
        previous = initialSelectedIds,
        error = false
      )
    )
    return true
  }

  fun confirmSelection(): Boolean {
    postEvent(
      Event.CancelScopesDialog(
        initialSelectedIds,
        selectedIds
      )
    )
    return true
  }

  fun setSelected(id: String, selected: Boolean) {
    // Each toggle replaces the immutable set, and adding a present id or removing an absent one
    // leaves it unchanged but still posts an event.
    selectedIds = if (selected) {
      selectedIds + id
    } else {
      selectedIds - id
    }
    postEvent(
      Event.ScopeCheckbox(
        scope = id,
        checked = selected,
        selectedScopes = selectedIds
      )
    )
  }
}
