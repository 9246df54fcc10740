package app.search

/**
 * mostRelevantIndex points into items, so empty items leave no valid index.
 */
data class DictList(
    val items: kotlin.collections.List<DictItem>,
    val mostRelevantIndex: Int
)
