/*
 * Pairs a dictionary search card with display text and a most-relevant flag.
 */
package com.calvera.onlinex.model

data class DictListItem(val data: TreeListQuery.SearchCard.Dict, val text: String, val isMostRelevant: Boolean)
