/*
 * Pairs a list of dictionary entries with the index of the entry marked most relevant.
 */
package app.search

import com.calvera.onlinex.model.DictListItem

data class DictList(
    val items: kotlin.collections.List<DictListItem>,
    val mostRelevantIndex: Int
)
