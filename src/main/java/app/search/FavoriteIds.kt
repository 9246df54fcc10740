package app.search

/**
 * Rubric ids, as the defaults delegate gives them and the "onlinex" store keeps them.
 */
data class FavoriteIds(
    val items: Set<String>
)
