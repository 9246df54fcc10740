/*
 * Pairs a scope list row with whether it is shown as selected.
 */
package state

import com.calvera.news.retrofit.model.ScopeListItem

data class ScopeItemState(val item: ScopeListItem, val selected: Boolean)
